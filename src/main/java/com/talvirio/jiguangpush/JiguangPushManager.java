/*
 * Registers the device with the JPush push service and hands the resulting token to a caller
 * callback. registerToken turns off automatic wakeup, sets debug mode, then registers through the
 * UPS manager, whose result callback requests permissions, clears the badge and forwards the token
 * on success. The Activity given to registerToken is kept in a field that setChannel reuses, so
 * registerToken must run before setChannel.
 */
package com.talvirio.jiguangpush;

import android.app.Activity;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.ups.JPushUPSManager;
import cn.jpush.android.ups.TokenResult;
import cn.jpush.android.ups.UPSRegisterCallBack;

import com.talvirio.common.inter.IPushRegistIdCallback;
import com.talvirio.common.utils.XHHDLogger;
import com.talvirio.plugin_framework.Middle.IMiddleJiguangPush;

public class JiguangPushManager extends IMiddleJiguangPush {
    private Activity activity;

    @Override
    public void registerToken(Activity activity, String appID, String appKey, String appSecret, boolean isDebug, final IPushRegistIdCallback callback) {
        JCollectionAuth.enableAutoWakeup(activity, false);
        this.activity = activity;
        // The app secret is masked as *** in the log, while the other arguments are printed as
        // given.
        XHHDLogger.getInstance().d("registerToken() called with: activity = [" + activity + "], appID = ["
                + appID + "], appKey = [" + appKey + "], appSecret = [***], isDebug = [" + isDebug + "], callback = [" + callback + "]");
        JPushInterface.setDebugMode(isDebug);
        JPushUPSManager.registerToken(activity, appID, appKey, appSecret, new UPSRegisterCallBack(){
            @Override
            public void onResult(TokenResult tokenResult) {
                XHHDLogger.getInstance().d("JiguangPush tokenResult : " + tokenResult.toString());
                // The permission request and badge reset run on every result, including failed
                // registrations.
                JPushInterface.requestRequiredPermission(activity);
                JPushInterface.setBadgeNumber(activity, 0);
                //注册成功，返回的token信息tokenResult.getToken()
                if (tokenResult.getReturnCode()==0){
                    // Only return code 0 reaches the callback; any other code produces no callback
                    // at all.
                    callback.onCallback(tokenResult.getToken());
                }
            }
        });
    }

    @Override
    public String getVersion() {
        return "5.9.0";
    }

    @Override
    public void setChannel(String channelID) {
        JPushInterface.setChannel(this.activity, channelID);
    }
}
