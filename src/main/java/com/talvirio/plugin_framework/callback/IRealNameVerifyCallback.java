/*
 * A single callback that carries a result type, a URL and an extras bundle.
 */
package com.talvirio.plugin_framework.callback;

import android.os.Bundle;

/**
 * 支付宝实名认证结果，原样转交
 */
public interface IRealNameVerifyCallback {
    void onResult(int type, String url, Bundle bundle);
}
