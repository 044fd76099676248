/*
 * Entry point of the user centre. init stores the game's context in DataCenter, clears any earlier
 * config and posts the config request. On success it fills DataCenter from the response and only
 * then reports through InitCallback. login depends on that config and picks between one-click
 * login and the login pages based on the helper DataCenter holds. Login results reach the channel
 * plug-in through XoCore, not through this class.
 */
package com.talvirio.center.sdk;

import android.app.Activity;
import android.app.Application;

import com.talvirio.center.sdk.bean.InitConfig;
import com.talvirio.center.sdk.core.XoCore;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.listener.PhoneVerifyListener;
import com.talvirio.center.sdk.mvp.ui.activity.CrustFragmentActivity;
import com.talvirio.center.sdk.plugin.ShanyanVerifyTask;
import com.talvirio.common.Ut;
import com.talvirio.common.utils.GsonUtil;
import com.talvirio.plugin_framework.beab.ConfigureBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 用户中心对外入口：初始化（取服务端配置）、登录。
 */
public class XoSDK {
    /** The init result. */
    public interface InitCallback {
        void onResult(boolean isSuccessful, String msg);
    }

    private static final XoSDK INSTANCE = new XoSDK();

    public static XoSDK getInstance() {
        return INSTANCE;
    }

    /** Records whether the user accepted the user agreement and privacy policy. */
    public void onCheckedAgreement(boolean agreed) {
        // Uses the application that init stored, so call this only after init.
        Ut.setBoolParam(DataCenter.getInstance().getApplication(), "center_agree_privacy", agreed);
    }

    /** Starts the centre for the game and fetches the server's init config (plug-in keys, real-name rule, addresses). */
    public void init(Application application, Activity gameMainActivity, String appId, final InitCallback callback) {
        final DataCenter dataCenter = DataCenter.getInstance();
        dataCenter.setApplication(application);
        dataCenter.setGameMainActivity(gameMainActivity);
        dataCenter.setAppId(appId);
        // Cleared first, so a login during the request, or after a failed one, finds no config and
        // fails instead of using stale keys.
        dataCenter.setInitConfig(null);
        Api.post(Api.INIT_CONFIG, new HashMap<>(), new HttpListener() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                JSONObject data = json.getJSONObject("data");
                dataCenter.setInitConfig(GsonUtil.parseJsonWithGson(data.toString(), InitConfig.class));
                ConfigureBean configure = new ConfigureBean();
                // optInt gives 0 when antiAddictionStatus is missing or not a number.
                configure.antiAddictionBean.status = data.optInt("antiAddictionStatus");
                dataCenter.setConfigureBean(configure);
                // memberServiceUrl falls back to null, while the other optString calls fall back
                // to an empty string when a key is missing.
                dataCenter.setUrls(data.optString("memberServiceUrl", null), data.optString("netYuUrl"), data.optString("qqGroupKey"),
                        data.optString("agreementUrl"), data.optString("privacyUrl"));
                dataCenter.setWeChatFirst(data.optString("isWeChatFirst", null));
                // optBoolean gives false when showCustomer is missing.
                dataCenter.setShowCustomer(data.optBoolean("showCustomer"));
                // Reported last, after every DataCenter field is set, because the plug-in's
                // success path reads the init config at once.
                callback.onResult(true, msg);
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                super.onHttpFailure(code, errorMsg, false);
                // Both failure paths leave the config null, so later logins fail with the "init
                // not finished" message. Unlike the failure path, the exception path does not call
                // the superclass handler.
                callback.onResult(false, errorMsg);
            }

            @Override
            public void onHttpException(String errorMsg) {
                callback.onResult(false, errorMsg);
            }
        });
    }

    /**
     * One-click login when it is integrated, falling back to the login page when it fails or the
     * player chooses another way; otherwise the WeChat login page when it comes first, else the
     * phone login page. Without the init config (init failed or hasn't answered) the login fails.
     */
    public void login() {
        // Example: if the init request failed, the config is still null, and the plug-in's
        // onLoginFail reaches the host with this message.
        if (DataCenter.getInstance().getInitConfig() == null) {
            XoCore.getInstance().onSdkLoginFail("初始化未完成，请稍后再试");
            return;
        }
        final Activity game = DataCenter.getInstance().getGameMainActivity();
        if (DataCenter.getInstance().getShanyanHelper() == null) {
            openLoginPage(game);
            return;
        }
        // Only quickLoginFail acts. Every failure, whether an exception, a one-click failure or
        // another choice by the player, opens the same login page.
        ShanyanVerifyTask.quickLogin(game, new PhoneVerifyListener() {
            @Override
            public void showShanyan(boolean isSuccessful, String result) {
            }

            @Override
            public void quickLoginSuc() {
            }

            @Override
            public void quickLoginFail(boolean isException, boolean isShanyanFail, String msg) {
                openLoginPage(game);
            }
        });
    }

    private static void openLoginPage(Activity game) {
        // Only the exact string "1" selects the WeChat page; null, an empty string or "0" all give
        // the phone page.
        boolean weChatFirst = "1".equals(DataCenter.getInstance().isWeChatFirst());
        CrustFragmentActivity.startCrustActivity(game, weChatFirst ? CrustFragmentActivity.PAGE_WECHAT_LOGIN : CrustFragmentActivity.PAGE_PHONE_LOGIN);
    }
}
