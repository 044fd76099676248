/*
 * Success-only callback; failures are not reported through it.
 */
package com.talvirio.center.sdk.listener;

/**
 * 微信或抖音登录完成
 */
public interface IWxLoginCallback {
    void onSuccess();
}
