package com.talvirio.plugin_framework.callback;

/**
 * 支付宝 H5 支付结果，在 UI 线程回调
 */
public interface IPurchaseAlipayListener {
    void onPayResult(String returnUrl, String resultCode);
}
