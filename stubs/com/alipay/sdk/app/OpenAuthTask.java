package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Alipay SDK (no Alipay app or server here):  real-name authorisation answers, on the main thread, code 9000 with an auth code
 * computed from the "url" parameter under "auth_code", or 4001 without one when that parameter is
 * missing.
 */
public class OpenAuthTask {
    public static final int OK = 9000;

    public enum BizType {
        AccountAuth
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    public OpenAuthTask(Activity activity) {
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean showLoading) {
        String url = params == null ? null : params.get("url");
        Bundle bundle = new Bundle();
        int code = 4001;
        if (url != null && !url.isEmpty()) {
            code = OK;
            bundle.putString("auth_code", UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
        }
        final int resultCode = code;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(resultCode, resultCode == OK ? "成功" : "参数错误", bundle);
            }
        });
    }
}
