/*
 * ShanyanHelper hands this listener to the plugin's init unchanged.
 */
package com.talvirio.plugin_framework.callback;

/**
 * 闪验初始化或预取号失败
 */
public interface IShanYanInitListener {
    void onFail();
}
