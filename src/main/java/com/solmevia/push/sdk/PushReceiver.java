/*
 * Receives broadcasts from the push service and forwards each one to the callback held by
 * PushService.INSTANCE. onReceive drops the intent when no callback is set. Otherwise
 * handleMessage reads the type, message id, app data and error fields from the extras and picks
 * one callback method by type. Register and unregister results branch on the error code. The plain
 * click and the three key codes all reach the same click callback, told apart by the type code
 * passed as its first argument.
 */
package com.solmevia.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 消息接收
 */
public final class PushReceiver extends BroadcastReceiver {
    /** 透传消息 */
    private static final int MSG_PROCESS = 1;
    /** 消息ID */
    static final String KEY_MESSAGE_ID = "key_message_id";
    /** 透传内容 */
    static final String KEY_APP_DATA = "key_app_data";
    /** 消息类型 */
    private static final String KEY_MESSAGE_TYPE = "key_message_type";
    /** 注册ID */
    private static final String KEY_RID = "key_rid";
    /** 错误码 */
    private static final String KEY_ERROR_CODE = "key_error_code";
    /** 错误信息 */
    private static final String KEY_ERROR_MSG = "key_error_msg";
    /** 注册推送 */
    private static final int MSG_REGISTER = 31;
    /** 取消注册 */
    private static final int MSG_UNREGISTER = 32;
    /** 通知栏接受通知信息 */
    private static final int MSG_NOTIFICATION_ARRIVED = 10;
    /** 通知点击类型 1 */
    private static final int MSG_NOTIFICATION_KEY1 = 21;
    /** 通知点击类型 2 */
    private static final int MSG_NOTIFICATION_KEY2 = 22;
    /** 通知点击类型 3 */
    private static final int MSG_NOTIFICATION_KEY3 = 23;
    /** 点击了通知栏 */
    private static final int MSG_NOTIFICATION_CLICKED = 11;
    /** 通知栏清除通知 */
    private static final int MSG_NOTIFICATION_CANCEL = 12;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The callback is looked up on every broadcast, so one set later through setPushCallback
        // takes effect for the next message. Until then broadcasts are only logged.
        IPushCallback callBack = PushService.INSTANCE.getPushCallBack();
        SkyPushLogger.i("onReceive: " + intent + ", " + callBack);
        if (callBack != null) {
            handleMessage(intent, callBack);
        }
    }

    private void handleMessage(Intent intent, IPushCallback callback) {
        // A missing type extra gives 0, which matches no case, so the intent is ignored. A missing
        // error code also defaults to 0 and counts as success.
        int messageType = intent.getIntExtra(KEY_MESSAGE_TYPE, 0);
        String messageId = intent.getStringExtra(KEY_MESSAGE_ID);
        String appData = intent.getStringExtra(KEY_APP_DATA);
        int errorCode = intent.getIntExtra(KEY_ERROR_CODE, 0);
        String errorMsg = intent.getStringExtra(KEY_ERROR_MSG);
        SkyPushLogger.i("handleMessage, messageType: " + messageType + ", messageId: " + messageId +
                ", errorCode: " + errorCode + ", errorMsg: " + errorMsg);
        switch (messageType) {
            case MSG_PROCESS:
                SkyPushLogger.i("onReceivePassThroughMessage: " + messageId);
                callback.onReceivePassThroughMessage(messageId, appData);
                break;
            case MSG_REGISTER:
                // A zero error code with an empty or absent rid is still reported as a
                // registration error, with code 0 and whatever message the intent carried.
                if (errorCode == 0) {
                    String rid = intent.getStringExtra(KEY_RID);
                    if (TextUtils.isEmpty(rid)) {
                        SkyPushLogger.i("onRegisterError: " + rid);
                        callback.onRegisterError(0, errorMsg);
                    } else {
                        SkyPushLogger.i("onRegister: " + rid);
                        callback.onRegister(rid);
                    }
                } else {
                    SkyPushLogger.i("onRegisterError: " + errorCode + ", " + errorMsg);
                    callback.onRegisterError(errorCode, errorMsg);
                }
                break;
            case MSG_UNREGISTER:
                if (errorCode == 0) {
                    String rid = intent.getStringExtra(KEY_RID);
                    SkyPushLogger.i("onUnRegister: " + rid);
                    // rid is passed as read, so it is null when the extra is absent.
                    callback.onUnRegister(rid);
                } else {
                    SkyPushLogger.i("onRegisterError: " + errorCode + ", " + errorMsg);
                    callback.onUnRegisterError(errorCode, errorMsg);
                }
                break;
            case MSG_NOTIFICATION_ARRIVED:
                SkyPushLogger.i("onNotificationMessageArrived: " + messageId);
                callback.onNotificationMessageArrived(messageId, appData);
                break;
            case MSG_NOTIFICATION_CLICKED:
                SkyPushLogger.i("onNotificationMessageClicked 0: " + messageId);
                // The plain click passes 11 as the click type, while the key clicks below pass 21,
                // 22 and 23. This lets the callback tell the four sources apart by that value.
                callback.onNotificationMessageClicked(MSG_NOTIFICATION_CLICKED, messageId, appData);
                break;
            case MSG_NOTIFICATION_CANCEL:
                SkyPushLogger.i("onNotificationMessageCancel: " + messageId);
                callback.onNotificationMessageCancel(messageId, appData);
                break;
            case MSG_NOTIFICATION_KEY1:
                SkyPushLogger.i("onNotificationMessageClicked 1: " + messageId);
                callback.onNotificationMessageClicked(MSG_NOTIFICATION_KEY1, messageId, appData);
                break;
            case MSG_NOTIFICATION_KEY2:
                SkyPushLogger.i("onNotificationMessageClicked 2: " + messageId);
                callback.onNotificationMessageClicked(MSG_NOTIFICATION_KEY2, messageId, appData);
                break;
            case MSG_NOTIFICATION_KEY3:
                SkyPushLogger.i("onNotificationMessageClicked 3: " + messageId);
                callback.onNotificationMessageClicked(MSG_NOTIFICATION_KEY3, messageId, appData);
                break;
        }
    }
}
