package com.talvirio.center.sdk.task;

import com.talvirio.center.sdk.bean.EnumType;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.listener.IWxLoginCallback;
import com.talvirio.center.sdk.mvp.model.AccountLoginRegisterModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 抖音授权码登录
 */
public class DyLoginTask {
    public void dyLogin(JSONObject result, IWxLoginCallback callback) {
        codeLogin(Api.DOUYIN_LOGIN, result.optString("code"), EnumType.Cache.DOUYIN_TYPE, callback);
    }

    /** Logs in with a third party's auth code; the callback hears only success (failures show the server's message). */
    static void codeLogin(String path, String code, final EnumType.Cache cache, final IWxLoginCallback callback) {
        Map<String, String> form = new HashMap<>();
        form.put("code", code);
        Api.post(path, form, new HttpListener() {
            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    onHttpFailure("-1", "server exception");
                    return;
                }
                new AccountLoginRegisterModel().mobileLoginSucHandle(data, EnumType.UCTaskType.LOGIN, data.optString("account"), cache);
                callback.onSuccess();
            }
        });
    }
}
