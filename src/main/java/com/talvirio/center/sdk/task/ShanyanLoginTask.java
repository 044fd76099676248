/*
 * Posts a one-tap login token as form data to whatever url the caller gives, under the field
 * flashToken. The reply goes straight to the caller's listener.
 */
package com.talvirio.center.sdk.task;

import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.http.HttpListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 以一键登录 token 请求登录
 */
public class ShanyanLoginTask {
    public void quickLogin(String url, String token, HttpListener listener) {
        Map<String, String> form = new HashMap<>();
        form.put("flashToken", token);
        Api.post(url, form, listener);
    }
}
