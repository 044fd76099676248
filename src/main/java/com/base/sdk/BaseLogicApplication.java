/*
 * Forwards the two lifecycle callbacks to empty hook methods. The super call always runs first, so
 * a subclass hook runs only after the base context is attached or the application is created.
 */
package com.base.sdk;

import android.app.Application;
import android.content.Context;

/**
 * 渠道插件的 Application 基类：把应用的生命周期交给 onAppAttachBaseContext 与 onAppCreate。
 */
public class BaseLogicApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        onAppAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onAppCreate();
    }

    public void onAppAttachBaseContext(Context context) {
    }

    public void onAppCreate() {
    }
}
