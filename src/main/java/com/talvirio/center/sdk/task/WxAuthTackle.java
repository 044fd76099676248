/*
 * Same flow as the other authorization-code logins: the code field of the result is posted to
 * Api.WECHAT_LOGIN, and the login is cached as WECHAT_TYPE.
 */
package com.talvirio.center.sdk.task;

import com.talvirio.center.sdk.bean.EnumType;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.listener.IWxLoginCallback;
import com.talvirio.center.sdk.mvp.model.AccountLoginRegisterModel;

import org.json.JSONObject;

/**
 * 微信授权码登录
 */
public class WxAuthTackle {
    public void onWxTackle(JSONObject authResult, IWxLoginCallback callback) {
        // Creates a new model on each call. optString lets a result without code still send a
        // request instead of throwing.
        new AccountLoginRegisterModel().loginAndEnter(Api.WECHAT_LOGIN, AccountLoginRegisterModel.params("code", authResult.optString("code")),
                EnumType.Cache.WECHAT_TYPE, callback);
    }
}
