package com.talvirio.plugin_framework.Middle;

import android.app.Activity;

import com.talvirio.plugin_framework.callback.IPurchaseAlipayListener;

public abstract class IMiddlePurchaseAlipay {
    /** Returns whether the payment SDK took over the URL. */
    public abstract boolean purchase(Activity activity, String url, IPurchaseAlipayListener listener);
}
