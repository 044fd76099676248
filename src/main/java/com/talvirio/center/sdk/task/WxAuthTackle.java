package com.talvirio.center.sdk.task;

import com.talvirio.center.sdk.bean.EnumType;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.listener.IWxLoginCallback;

import org.json.JSONObject;

/**
 * 微信授权码登录
 */
public class WxAuthTackle {
    public void onWxTackle(JSONObject authResult, IWxLoginCallback callback) {
        DyLoginTask.codeLogin(Api.WECHAT_LOGIN, authResult.optString("code"), EnumType.Cache.WECHAT_TYPE, callback);
    }
}
