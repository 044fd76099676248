/*
 * Wraps the login and registration requests, and the session set-up that follows a successful
 * login. Most methods only build a form with params and hand it to Api.post with the caller's
 * listener. loginAndEnter adds its own listener, which on success goes through
 * mobileLoginSucHandle and saveGlobalData. saveGlobalData writes the user into the shared
 * DataCenter and stores the automatic-login string and open_id in app settings. Only then does it
 * start CheckEnterTask, so these writes are in place before the entry check runs.
 */
package com.talvirio.center.sdk.mvp.model;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.EnumType;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.listener.IWxLoginCallback;
import com.talvirio.center.sdk.task.CheckEnterTask;
import com.talvirio.common.Ut;
import com.talvirio.common.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 登录与注册请求，以及登录成功后的会话保存。
 */
public class AccountLoginRegisterModel {

    public void onSendCode(String mobile, HttpListener listener) {
        Api.post(Api.SEND_CODE, params("mobile", mobile), listener);
    }

    public void onMobileLogin(String mobile, String vcode, HttpListener listener) {
        Api.post(Api.MOBILE_LOGIN, params("mobile", mobile, "vcode", vcode), listener);
    }

    public void onTokenLogin(String token, String xyid, HttpListener listener) {
        Api.post(Api.TOKEN_LOGIN, params("token", token, "xyid", xyid), listener);
    }

    public void onMobileListLogin(String xyid, String extension, String mobile, HttpListener listener) {
        Api.post(Api.MOBILE_LIST_LOGIN, params("xyid", xyid, "extension", extension, "mobile", mobile), listener);
    }

    public void onAccountLogin(String account, String password, IWxLoginCallback callback) {
        // Account logins are cached under ACCOUNT_TYPE; loginAndEnter keys the cache by the
        // account field of the reply, not by the typed account.
        loginAndEnter(Api.ACCOUNT_LOGIN, params("account", account, "password", password), EnumType.Cache.ACCOUNT_TYPE, callback);
    }

    /**
     * Logs in through the path and completes the login from the reply's user, cached under its
     * account; the callback hears only success (a failure shows the server's message).
     */
    public void loginAndEnter(String path, Map<String, String> form, final EnumType.Cache cache, final IWxLoginCallback callback) {
        Api.post(path, form, new HttpListener() {
            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                // A success envelope without a data object is turned into a failure with code -1,
                // so the user sees a toast and the callback is not called.
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    onHttpFailure("-1", "server exception");
                    return;
                }
                // The login is completed, and CheckEnterTask started, before the callback hears of
                // it.
                mobileLoginSucHandle(data, EnumType.UCTaskType.LOGIN, data.optString("account"), cache);
                callback.onSuccess();
            }
        });
    }

    public void onRegister(String account, String password, HttpListener listener) {
        Api.post(Api.REGISTER, params("account", account, "password", password), listener);
    }

    /** Logs in with the TapTap profile (its fields are sent as they are). */
    public void onTapLogin(JSONObject tapResult, HttpListener listener) {
        Map<String, String> form = new HashMap<>();
        // Each top-level field becomes a form entry, with non-string values converted by
        // optString. Api.post then adds session fields only where the profile lacks them.
        Iterator<String> keys = tapResult.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            form.put(key, tapResult.optString(key));
        }
        Api.post(Api.TAP_LOGIN, form, listener);
    }

    /** Exchanges a one-click login token for the accounts of that number. */
    public void onMobileAccountList(String mobile, String flashToken, String messageName, HttpListener listener) {
        Api.post(Api.MOBILE_ACCOUNT_LIST, params("mobile", mobile, "flashToken", flashToken, "messageName", messageName), listener);
    }

    /** Completes a phone (or phone-list) login from the reply's user data. */
    public void mobileLoginSucHandle(JSONObject data, EnumType.UCTaskType taskType, String mobile, EnumType.Cache cache) {
        // Gson maps the reply's data onto UserBean by field name. The task type, cache kind and
        // cache type are then stamped on the bean before it becomes the session's user.
        UserBean userBean = GsonUtil.parseJsonWithGson(data.toString(), UserBean.class);
        userBean.setType(taskType.getValue());
        userBean.setEnumType(cache);
        userBean.setCacheType(2);
        saveGlobalData(userBean, mobile, cache);
    }

    public void saveGlobalData(UserBean userBean, String cacheKey, EnumType.Cache cache) {
        saveGlobalData(userBean, cacheKey, cache, true);
    }

    /**
     * Makes the user the session's, caches the automatic login as cacheKey&cache&task type&token and
     * open_id as the xyid, then, when enter is set, runs the entry check that ends the login.
     */
    public void saveGlobalData(UserBean userBean, String cacheKey, EnumType.Cache cache, boolean enter) {
        // The session is filled in first, so the entry check started below sees the new user,
        // cache kind and login flag.
        DataCenter dataCenter = DataCenter.getInstance();
        dataCenter.setCurrUserBean(userBean);
        dataCenter.setEnumTypeCache(cache);
        dataCenter.setLogined(true);
        // Only the exact string "1" counts as verified; null or any other value leaves the session
        // unverified.
        dataCenter.setRealNameVerify("1".equals(userBean.getVerified()));
        // Example: key player1, cache ACCOUNT_TYPE, type t and token k store
        // "player1&ACCOUNT_TYPE&t&k"; the four parts are always joined in this order.
        Ut.setStringParam(dataCenter.getApplication(), "automatic_login",
                cacheKey + "&" + cache.name() + "&" + userBean.getType() + "&" + userBean.getToken());
        Ut.setStringParam(dataCenter.getApplication(), "open_id", userBean.getXyid());
        if (enter) {
            new CheckEnterTask().start();
        }
    }

    /**
     * Builds a form from alternating keys and values. For example, params("mobile", "138",
     * "vcode", null) gives {mobile=138, vcode=""}, and no arguments give an empty map.
     */
    public static Map<String, String> params(String... keysAndValues) {
        Map<String, String> form = new HashMap<>();
        // The bound i + 1 < length drops a trailing key that has no value, and a repeated key
        // keeps its last value. Null values become "" so the key is still posted.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            form.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        return form;
    }
}
