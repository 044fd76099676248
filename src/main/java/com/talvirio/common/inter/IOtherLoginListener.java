/*
 * Two-way result callback: success receives a JSON result, and failed receives a code and a
 * message.
 */
package com.talvirio.common.inter;

import org.json.JSONObject;

/**
 * 第三方（抖音）登录结果：成功时为 {"code": 授权码}
 */
public interface IOtherLoginListener {
    void success(JSONObject result);

    void failed(int code, String msg);
}
