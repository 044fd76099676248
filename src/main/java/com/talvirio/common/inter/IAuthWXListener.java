package com.talvirio.common.inter;

import org.json.JSONObject;

/**
 * 微信授权结果：status 为 0，result 含 code、lang、state、url、authResult
 */
public interface IAuthWXListener {
    void onAuthCallback(int status, JSONObject result);
}
