/*
 * Thin wrapper over the one-click login plugin. The constructor initialises a ShanyanManager
 * through the IMiddleShanYan interface, and every other method forwards its arguments to it
 * unchanged, returning its result where there is one. Init runs only in the constructor, so a
 * helper must exist before the auth page is opened.
 */
package com.talvirio.common.logic.shanyan;

import android.app.Activity;
import android.app.Application;

import com.selromex.shanyan.ShanyanManager;
import com.talvirio.plugin_framework.Middle.IMiddleShanYan;
import com.talvirio.plugin_framework.callback.IShanYanInitListener;
import com.talvirio.plugin_framework.callback.IShanyanListener;

import java.util.HashMap;

/**
 * 一键登录（闪验）插件
 */
public class ShanyanHelper {
    /**
     * Typed as the interface, so code here depends only on IMiddleShanYan; each helper creates its
     * own manager.
     */
    private final IMiddleShanYan shanyan = new ShanyanManager();

    /** Initialises one-click login; the listener hears when init or the number prefetch fails. */
    public ShanyanHelper(Application application, String appId, boolean isDebug, boolean isWechat, IShanYanInitListener listener) {
        shanyan.init(application, appId, isDebug, isWechat, listener);
    }

    /** Shows Douyin in the auth page's login row. */
    public void isShowDy(boolean isShowDy) {
        shanyan.isShowDy(isShowDy);
    }

    public void setShowLogo(boolean isShow) {
        shanyan.setShowLogo(isShow);
    }

    /**
     * configEnum and params go through without checks here, and results come back only through the
     * IShanyanListener.
     */
    public void openLoginAuth(Activity activity, boolean isDalmetroSdk, int configEnum, HashMap<String, String> params,
                              IShanyanListener listener, boolean isShowCustomer) {
        shanyan.openLoginAuth(activity, isDalmetroSdk, configEnum, params, listener, isShowCustomer);
    }

    public void finishAuthActivity() {
        shanyan.finishAuthActivity();
    }

    public boolean isChecked() {
        return shanyan.isChecked();
    }
}
