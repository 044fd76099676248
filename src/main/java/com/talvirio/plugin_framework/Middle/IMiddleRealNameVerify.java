/*
 * Abstract hook that starts real-name verification from an activity with a URL and a scheme,
 * answering through the callback.
 */
package com.talvirio.plugin_framework.Middle;

import android.app.Activity;

import com.talvirio.plugin_framework.callback.IRealNameVerifyCallback;

public abstract class IMiddleRealNameVerify {
    public abstract void realVerify(Activity activity, String url, String scheme, IRealNameVerifyCallback callback);
}
