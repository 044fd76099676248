package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the JPush SDK (no push server here):  keeps the channel it is given; no launcher badge here.
 */
public final class JPushInterface {
    private static String channel;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void requestRequiredPermission(Activity activity) {
    }

    public static void setBadgeNumber(Context context, int number) {
    }

    public static void setChannel(Context context, String channelId) {
        channel = channelId;
    }

    /** The channel last set. */
    public static String getChannel() {
        return channel;
    }
}
