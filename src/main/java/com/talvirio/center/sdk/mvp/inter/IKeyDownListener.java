/*
 * Implemented by pages; the boolean answer decides back-key handling.
 */
package com.talvirio.center.sdk.mvp.inter;

/**
 * 页面是否拦截返回键
 */
public interface IKeyDownListener {
    boolean isKeyDown();
}
