package com.solmevia.push.sdk;

/**
 * 推送回调，由应用实现
 */
public interface IPushCallback {
    /** 透传消息 */
    void onReceivePassThroughMessage(String messageId, String appData);

    /** 注册成功 */
    void onRegister(String rid);

    /** 注册失败 */
    void onRegisterError(int errorCode, String errorMsg);

    /** 取消注册成功 */
    void onUnRegister(String rid);

    /** 取消注册失败 */
    void onUnRegisterError(int errorCode, String errorMsg);

    /** 通知栏接受通知信息 */
    void onNotificationMessageArrived(String messageId, String appData);

    /** 点击了通知栏，type 为 11（通知本身）或 21、22、23（通知按钮 1–3） */
    void onNotificationMessageClicked(int type, String messageId, String appData);

    /** 通知栏清除通知 */
    void onNotificationMessageCancel(String messageId, String appData);
}
