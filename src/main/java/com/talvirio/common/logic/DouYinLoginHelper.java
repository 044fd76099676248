/*
 * Sets up Douyin login at construction by passing the client key to a DouYinLoginManager inside a
 * JSON config under dy_client_key. isSuccessful then tells whether that setup ran without a
 * JSONException.
 */
package com.talvirio.common.logic;

import android.content.Context;

import com.quavoto.sdk.login.other.douyin.DouYinLoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抖音登录插件：初始化成功（有 client key）时可用
 */
public class DouYinLoginHelper {
    final DouYinLoginManager manager = new DouYinLoginManager();
    private boolean successful;

    DouYinLoginHelper(Context context, String clientKey) {
        // A null or empty key skips init entirely and leaves successful at its default of false.
        if (clientKey == null || clientKey.isEmpty()) {
            return;
        }
        try {
            manager.init(context, new JSONObject().put("dy_client_key", clientKey));
            successful = true;
        } catch (JSONException e) {
            successful = false;
        }
    }

    public boolean isSuccessful() {
        return successful;
    }
}
