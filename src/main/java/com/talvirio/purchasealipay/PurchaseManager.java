/*
 * Hands an H5 payment URL to the Alipay SDK's interceptor and relays the payment result to the
 * caller's listener on the UI thread. The boolean returned to the caller comes straight from the
 * SDK's interception call.
 */
package com.talvirio.purchasealipay;

import android.app.Activity;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.talvirio.plugin_framework.Middle.IMiddlePurchaseAlipay;
import com.talvirio.plugin_framework.callback.IPurchaseAlipayListener;

public class PurchaseManager extends IMiddlePurchaseAlipay {

    @Override
    public boolean purchase(Activity activity, String url, IPurchaseAlipayListener listener) {
        // A new PayTask is created for every purchase, bound to the activity that must also be
        // alive when the result is posted back.
        PayTask payTask = new PayTask(activity);
        return payTask.payInterceptorWithUrl(url, true, new H5PayCallback() {
            @Override
            public void onPayResult(final H5PayResultModel result) {
                // 支付结果返回
                final String url = result.getReturnUrl();
                final String code = result.getResultCode();
                // The SDK's callback thread is not assumed to be the main thread, so the result is
                // reposted through runOnUiThread; a null listener simply drops the result.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 在主线程回传url跳转结果
                        if (listener != null) {
                            listener.onPayResult(url, code);
                        }
                    }
                });
            }
        });
    }
}
