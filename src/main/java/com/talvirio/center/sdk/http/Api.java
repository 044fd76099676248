/*
 * Builds and posts the user-centre requests for the models in this SDK. Callers pass a path
 * constant and a form. post copies the form, adds the game id plus the session's xyid and token
 * where the caller left them out, and sends it to base() plus the path. The reply is parsed as
 * JSON and routed to the HttpListener: onHttpStart first, then a success, failure or exception
 * call, then onHttpFinish. The models mostly just pick a path and build a form, and subclass
 * HttpListener to react to the outcome.
 */
package com.talvirio.center.sdk.http;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.common.network.HttpCallback;
import com.talvirio.common.network.HttpMethod;
import com.talvirio.common.network.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户中心接口（路径）。服务端地址默认为正式地址，可由设置 "dalmetro.server" 指向别处。
 * 回复为 {code, msg, data}：code "1" 成功，"2" 成功且为手机号下的账号列表，其余为失败。
 */
public class Api {
    public static final String SEND_CODE = "/user/sms/send";
    public static final String MOBILE_LOGIN = "/user/login/mobile";
    public static final String TOKEN_LOGIN = "/user/login/token";
    public static final String MOBILE_LIST_LOGIN = "/user/login/mobile/list";
    public static final String ACCOUNT_LOGIN = "/user/login/account";
    public static final String REGISTER = "/user/register";
    public static final String TAP_LOGIN = "/user/login/tap";
    public static final String WECHAT_LOGIN = "/user/login/wechat";
    public static final String DOUYIN_LOGIN = "/user/login/douyin";
    public static final String MOBILE_ACCOUNT_LIST = "/user/mobile/accounts";
    public static final String SHANYAN_QUICK_LOGIN = "/user/login/shanyan";
    public static final String MODIFY_PASSWORD = "/user/password/modify";
    public static final String SEND_BOUND_CODE = "/user/sms/bound";
    public static final String VERIFY_BOUND_CODE = "/user/mobile/verify";
    public static final String ON_BIND_MOBILE = "/user/mobile/bind";
    public static final String VERIFY_BOTH_CODE = "/user/mobile/change";
    public static final String REAL_NAME_VERIFY = "/user/realname/verify";
    public static final String ALIPAY_LINK = "/user/realname/alipay/link";
    public static final String ALIPAY_REAL_NAME = "/user/realname/alipay";
    public static final String CANCEL_ACCOUNT = "/user/cancel/apply";
    public static final String CUSTOMER_PROFILE = "/user/customer/profile";
    public static final String INIT_CONFIG = "/sdk/init";
    public static final String ROLE = "/game/role";
    public static final String PAY_ORDER = "/pay/order";

    public static final String CODE_SUCCESS = "1";
    public static final String CODE_ACCOUNT_LIST = "2";

    /** The server's address: the "dalmetro.server" setting, or the written default. */
    public static String base() {
        // Read on each call, so changing the property redirects later requests; when it is unset,
        // the default address is used.
        return System.getProperty("dalmetro.server", "https://sdkapi.example");
    }

    /** Posts the form to the path with the game id, and the session's xyid and token when logged in. */
    public static void post(String path, Map<String, String> params, final HttpListener listener) {
        // Works on a copy, so this method never changes the caller's map, which may then be shared
        // or unmodifiable.
        Map<String, String> form = new HashMap<>(params);
        DataCenter dataCenter = DataCenter.getInstance();
        // Session values only fill in missing keys. A form built by params already holds its keys,
        // possibly as "", so onTokenLogin's own token and xyid win over the session's. Null
        // session values are left out entirely.
        putIfAbsent(form, "gameid", dataCenter.getAppId());
        putIfAbsent(form, "xyid", dataCenter.getXyid());
        putIfAbsent(form, "token", dataCenter.getToken());
        // Called before the request so the loading dialog shows; each path below ends in
        // onHttpFinish, which closes it.
        listener.onHttpStart();
        new RequestHelper.Builder(HttpMethod.POST, base() + path).params(form).callback(new HttpCallback() {
            // A request that failed on the way is reported as an exception with its error text,
            // followed by onHttpFinish.
            @Override
            public void onFailure(int code, String error) {
                listener.onHttpException(error);
                listener.onHttpFinish();
            }

            @Override
            public Object onParseResponse(String body) {
                // A body that is not a JSON object yields null, which onResponse reports as
                // "server exception".
                try {
                    return new JSONObject(body);
                } catch (JSONException e) {
                    return null;
                }
            }

            @Override
            public void onResponse(Object response) {
                JSONObject json = (JSONObject) response;
                if (json == null) {
                    listener.onHttpException("server exception");
                } else {
                    // optString returns "" for a missing field, so a reply without a code falls to
                    // onHttpFailure with an empty code.
                    String code = json.optString("code");
                    String msg = json.optString("msg");
                    if (CODE_SUCCESS.equals(code) || CODE_ACCOUNT_LIST.equals(code)) {
                        // A JSONException thrown by the listener's success handling becomes
                        // onHttpException with its message, and onHttpFinish still runs
                        // afterwards.
                        try {
                            listener.onHttpSuccess(code, json, msg);
                        } catch (JSONException e) {
                            listener.onHttpException(e.getMessage());
                        }
                    } else {
                        listener.onHttpFailure(code, msg);
                    }
                }
                listener.onHttpFinish();
            }
        }).execute();
    }

    /**
     * Skips null values and keys the caller already set; an existing key is kept even when its
     * value is empty.
     */
    private static void putIfAbsent(Map<String, String> form, String key, String value) {
        if (value != null && !form.containsKey(key)) {
            form.put(key, value);
        }
    }
}
