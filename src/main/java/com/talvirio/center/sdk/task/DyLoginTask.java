/*
 * Turns an authorization result into a login: only its code field is posted to Api.DOUYIN_LOGIN,
 * and the login is cached as DOUYIN_TYPE.
 */
package com.talvirio.center.sdk.task;

import com.talvirio.center.sdk.bean.EnumType;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.listener.IWxLoginCallback;
import com.talvirio.center.sdk.mvp.model.AccountLoginRegisterModel;

import org.json.JSONObject;

/**
 * 抖音授权码登录
 */
public class DyLoginTask {
    public void dyLogin(JSONObject result, IWxLoginCallback callback) {
        // optString does not throw, so a result without code still sends a request.
        new AccountLoginRegisterModel().loginAndEnter(Api.DOUYIN_LOGIN, AccountLoginRegisterModel.params("code", result.optString("code")),
                EnumType.Cache.DOUYIN_TYPE, callback);
    }
}
