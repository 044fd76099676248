package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

/**
 * Stand-in for the Alipay SDK (no Alipay app or server here):  billing never pays. It takes over any non-empty URL and answers, from a background
 * thread, the cancelled result code 6001 with the URL as the return address.
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(new H5PayResultModel("6001", url));
            }
        }, "alipay-pay").start();
        return true;
    }
}
