/*
 * Abstract plugin contract for push: registration with app id, key, secret, a debug flag and a
 * callback, plus reading the version and setting a channel.
 */
package com.talvirio.plugin_framework.Middle;

import android.app.Activity;

import com.talvirio.common.inter.IPushRegistIdCallback;

public abstract class IMiddleJiguangPush {
    public abstract void registerToken(Activity activity, String appID, String appKey, String appSecret, boolean isDebug, IPushRegistIdCallback callback);

    public abstract String getVersion();

    public abstract void setChannel(String channelID);
}
