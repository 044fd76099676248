/*
 * Callback pair for a login attempt: success with the result object, or failed with a numeric code
 * and a message.
 */
package com.talvirio.common.inter;

import org.json.JSONObject;

/**
 * TapTap 登录结果
 */
public interface IAuthTapTapListener {
    void success(JSONObject result);

    void failed(int code, String msg);
}
