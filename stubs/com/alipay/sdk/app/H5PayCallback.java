package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

/**
 * Stand-in for the Alipay SDK (no Alipay app or server here):  the H5 payment callback.
 */
public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
