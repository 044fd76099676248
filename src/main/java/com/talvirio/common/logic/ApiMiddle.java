/*
 * Process-wide singleton through which the user center reaches third-party plugins. The
 * wechatHelper and douYinLoginHelper must first be created with createWXApi or douYinLoginInit,
 * which store them in fields. Later calls check the stored helper, and do nothing, or report false
 * for sharing, unless it exists and isSuccessful. TapTap calls go straight to TapTapSdk with no
 * stored state. Payment and real-name calls delegate to managers created along with the singleton.
 */
package com.talvirio.common.logic;

import android.app.Activity;
import android.content.Context;

import com.taptap.sdk.TapTapSdk;
import com.talvirio.common.inter.IAuthTapTapListener;
import com.talvirio.common.inter.IAuthWXListener;
import com.talvirio.common.inter.IOtherLoginListener;
import com.talvirio.common.inter.IShareWxListener;
import com.talvirio.plugin_framework.callback.IPurchaseAlipayListener;
import com.talvirio.plugin_framework.callback.IRealNameVerifyCallback;
import com.talvirio.purchasealipay.PurchaseManager;
import com.talvirio.purchasealipay.RealNameVerifyManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * 插件桥：创建并持有各第三方插件（微信、抖音、TapTap、支付宝），用户中心经由这里调用它们。
 */
public class ApiMiddle {
    /**
     * Built eagerly when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final ApiMiddle INSTANCE = new ApiMiddle();

    /**
     * Plain fields, replaced on each create call and read by the later guarded calls.
     */
    private WechatHelper wechatHelper;
    private DouYinLoginHelper douYinLoginHelper;
    private final PurchaseManager purchaseManager = new PurchaseManager();
    private final RealNameVerifyManager realNameVerifyManager = new RealNameVerifyManager();

    public static ApiMiddle getInstance() {
        return INSTANCE;
    }

    /**
     * Each call replaces any earlier helper. The new one is also returned to the caller.
     */
    public WechatHelper createWXApi(Activity activity, String wxAppid) {
        wechatHelper = new WechatHelper(activity, wxAppid);
        return wechatHelper;
    }

    public void sendLogin(IAuthWXListener listener) {
        // With no helper, or one that did not set up, the login request is dropped and the
        // listener never hears back.
        if (wechatHelper != null && wechatHelper.isSuccessful()) {
            wechatHelper.manager.onLogin(listener);
        }
    }

    /** Shares a mini-program card through WeChat; the listener hears false when WeChat isn't set up. */
    public void shareMiniProgram(Map<String, String> params, IShareWxListener listener) {
        if (wechatHelper != null && wechatHelper.isSuccessful()) {
            wechatHelper.manager.shareMedia(params, listener);
        } else {
            listener.onShareCallback(false);
        }
    }

    /**
     * Replaces any earlier helper, like createWXApi.
     */
    public DouYinLoginHelper douYinLoginInit(Activity activity, String dyClientKey) {
        douYinLoginHelper = new DouYinLoginHelper(activity, dyClientKey);
        return douYinLoginHelper;
    }

    /**
     * Same guard as sendLogin: no helper, or one that failed, means no call and no callback.
     */
    public void openDouYinLogin(Activity activity, IOtherLoginListener listener) {
        if (douYinLoginHelper != null && douYinLoginHelper.isSuccessful()) {
            douYinLoginHelper.manager.onLogin(activity, listener);
        }
    }

    /**
     * Unlike the other helpers, this one is not stored. sendTapLogin goes through TapTapSdk
     * directly.
     */
    public TapLoginHelper createTapApi(Activity activity, String clientId, String clientToken) {
        return new TapLoginHelper(activity, clientId, clientToken);
    }

    /**
     * Passes the SDK's success profile, or its failure code and message, to the listener
     * unchanged.
     */
    public void sendTapLogin(Activity activity, final IAuthTapTapListener listener) {
        TapTapSdk.login(activity, new TapTapSdk.LoginCallback() {
            @Override
            public void onSuccess(JSONObject profile) {
                listener.success(profile);
            }

            @Override
            public void onFail(int code, String msg) {
                listener.failed(code, msg);
            }
        });
    }

    public void initTapUpdate(Context context, String clientId, String clientToken) {
        TapTapSdk.initUpdate(context, clientId, clientToken);
    }

    public boolean tapReview() {
        return TapTapSdk.requestReview();
    }

    /**
     * The boolean comes straight from PurchaseManager.purchase.
     */
    public boolean purchase(Activity activity, String url, IPurchaseAlipayListener listener) {
        return purchaseManager.purchase(activity, url, listener);
    }

    /**
     * Delegates unchanged to the shared RealNameVerifyManager. The outcome arrives on the
     * callback.
     */
    public void realVerify(Activity activity, String url, String scheme, IRealNameVerifyCallback callback) {
        realNameVerifyManager.realVerify(activity, url, scheme, callback);
    }
}
