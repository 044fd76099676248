/*
 * Singleton that turns the user centre's login events into calls on one registered Callback,
 * updating DataCenter's session fields on the way. A success marks the session as logged in before
 * the callback runs. An account switch clears the user and the real-name flag and closes the SDK
 * pages before onLogout. Events that arrive before setCallback still update DataCenter but reach
 * no one.
 */
package com.talvirio.center.sdk.core;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.EnumType;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.mvp.ui.activity.SdkActivityManager;
import com.talvirio.common.utils.XHHDLogger;

/**
 * 登录核心：把登录结果、失败和账号切换交给接入方（渠道插件）。
 */
public class XoCore {
    /** Where login results go: the channel plug-in, which tells the host. */
    public interface Callback {
        void onLoginSuccess(UserBean user);

        void onLoginFail(String msg);

        void onLogout();
    }

    private static final XoCore INSTANCE = new XoCore();

    /**
     * A single slot: setCallback replaces any earlier callback, and while it is null every event
     * is dropped.
     */
    private Callback callback;

    public static XoCore getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** The login finished (after the real-name gate). */
    public void onLoginCallback(EnumType.Cache cache, UserBean user) {
        XHHDLogger.getInstance().d("login success: " + cache + ", xyid " + (user == null ? null : user.getXyid()));
        DataCenter.getInstance().setLogined(true);
        if (callback != null) {
            callback.onLoginSuccess(user);
        }
    }

    public void onSdkLoginSuc(EnumType.Cache cache, UserBean user) {
        // A null cache falls back to the one DataCenter holds, and onLoginCallback uses it only in
        // its log line.
        onLoginCallback(cache == null ? DataCenter.getInstance().getEnumTypeCache() : cache, user);
    }

    public void onSdkLoginFail(String errorMsg) {
        if (callback != null) {
            callback.onLoginFail(errorMsg);
        }
    }

    /** Ends the session and closes the SDK's pages; the plug-in hears the logout. */
    public void onSwitchAccount() {
        DataCenter dataCenter = DataCenter.getInstance();
        dataCenter.setLogined(false);
        dataCenter.setCurrUserBean(null);
        dataCenter.setRealNameVerify(false);
        SdkActivityManager.getInstance().deleteAllActivity();
        if (callback != null) {
            callback.onLogout();
        }
    }
}
