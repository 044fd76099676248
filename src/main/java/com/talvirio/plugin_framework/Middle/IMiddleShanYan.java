package com.talvirio.plugin_framework.Middle;

import android.app.Activity;
import android.app.Application;

import com.talvirio.plugin_framework.callback.IShanYanInitListener;
import com.talvirio.plugin_framework.callback.IShanyanListener;

import java.util.HashMap;

/**
 * Abstract bridge for the one-click login component. Callers depend only on these methods, so
 * implementations can be swapped without touching them.
 */
public abstract class IMiddleShanYan {
    /**
     * SDK组件初始化
     * @param applicationContext context
     * @param appId 应用ID
     * @param privacyFlag 是否启用隐私协议
     * @param hideLoadingFlag 是否隐藏loading框
     * @param callback 初始化回调
     */
    public abstract void init(Activity applicationContext, String appId, boolean privacyFlag, boolean hideLoadingFlag, IShanYanInitListener callback);
    /**
     * This overload takes an Application, so initialisation can happen before any Activity exists.
     * It takes the same flags and listener as the Activity overload.
     */
    public abstract void init(Application applicationContext, String appId, boolean privacyFlag, boolean hideLoadingFlag, IShanYanInitListener callback);
    public abstract void openLoginAuth(Activity activity, boolean isHiddenOtherLoginType, int timeOut, HashMap<String, String> privacyUrl, IShanyanListener callback, boolean hideFinishBtn);
    public abstract void finishAuthActivity();
    public abstract void setShowLogo(boolean flag);
    public abstract void isShowDy(boolean flag);
    public abstract boolean isChecked();
}
