/*
 * Starts an Alipay account-auth task for real-name verification and forwards the SDK's result to
 * the caller's callback. The SDK is given a return address built from a fixed prefix plus the
 * caller's scheme.
 */
package com.talvirio.purchasealipay;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.sdk.app.OpenAuthTask;
import com.talvirio.plugin_framework.Middle.IMiddleRealNameVerify;
import com.talvirio.plugin_framework.callback.IRealNameVerifyCallback;

import java.util.HashMap;
import java.util.Map;

public class RealNameVerifyManager extends IMiddleRealNameVerify {
    /**
     * Only the callback from the latest realVerify call is kept, and the shared authCallback
     * forwards to whatever is stored here when the result arrives.
     */
    private IRealNameVerifyCallback callback;
    private final String returnurl = "loveverify://xhhd.realname/open?verifyResult=";
    private OpenAuthTask.Callback authCallback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int type, String url, Bundle bundle) {
            if(callback !=null) {
                callback.onResult(type, url, bundle);
            }
        }
    };
    @Override
    public void realVerify(Activity activity, String url, String scheme, IRealNameVerifyCallback callback) {
        this.callback = callback;

        Map<String, String> bizParams = new HashMap<>();
        bizParams.put("url", url);
        //需要跳转回页面
        final String returnscheme = returnurl+scheme;

        OpenAuthTask task = new OpenAuthTask(activity);
        task.execute(returnscheme, OpenAuthTask.BizType.AccountAuth, bizParams, authCallback, true);
    }
}
