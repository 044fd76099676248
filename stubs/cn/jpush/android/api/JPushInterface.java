package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the JPush SDK (no push server here): debug mode, permissions, badge and channel
 * are taken and have nothing to act on.
 */
public final class JPushInterface {
    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void requestRequiredPermission(Activity activity) {
    }

    public static void setBadgeNumber(Context context, int number) {
    }

    public static void setChannel(Context context, String channelId) {
    }
}
