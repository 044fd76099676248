/*
 * Declares the abstract contract for the one-tap phone-number login layer: setting up the SDK,
 * opening and closing its auth page, switching optional entries on the page, and reading a checked
 * state. Implementations supply the actual SDK calls, and callers depend only on this type.
 */
package com.talvirio.plugin_framework.Middle;

import android.app.Activity;
import android.app.Application;

import com.talvirio.plugin_framework.callback.IShanYanInitListener;
import com.talvirio.plugin_framework.callback.IShanyanListener;

import java.util.HashMap;

public abstract class IMiddleShanYan {
    /**
     * SDK组件初始化
     * @param activity activity
     * @param appId 应用ID
     * @param isDebug 是否打开调试日志
     * @param isWechat 授权页是否提供微信登录
     * @param callback 初始化回调
     */
    public abstract void init(Activity activity, String appId, boolean isDebug, boolean isWechat, IShanYanInitListener callback);
    /**
     * Takes an Application in place of an Activity; the other parameters mean the same as in the
     * overload above.
     */
    public abstract void init(Application application, String appId, boolean isDebug, boolean isWechat, IShanYanInitListener callback);
    public abstract void openLoginAuth(Activity activity, boolean isDalmetroSdk, int configEnum, HashMap<String, String> paramMap, IShanyanListener callback, boolean isShowCustomer);
    public abstract void finishAuthActivity();
    public abstract void setShowLogo(boolean flag);
    public abstract void isShowDy(boolean flag);
    public abstract boolean isChecked();
}
