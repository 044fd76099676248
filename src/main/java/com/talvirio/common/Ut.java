/*
 * Static helpers over one private SharedPreferences file for string and boolean settings, plus an
 * action-event call. That call logs the event name locally and forwards the event to
 * UploadTrackSdk. Each accessor opens the file again from the given context.
 */
package com.talvirio.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.talvirio.center.sdk.plugin.track.UploadTrackSdk;
import com.talvirio.common.utils.XHHDLogger;

import org.json.JSONObject;

/**
 * SDK 的本地参数（SharedPreferences）与行为事件
 */
public class Ut {
    /**
     * All settings share this single file name, so keys from different callers share one
     * namespace.
     */
    private static final String PREFS = "xhhd_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getStringParam(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setStringParam(Context context, String key, String value) {
        // apply() writes to disk in the background and returns at once. The new value is readable
        // in this process immediately.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolParam(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void setBoolParam(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** Records an SDK action event (with optional properties) through the tracking engine. */
    public static void AppSdkActionEvent(String event, Activity activity, JSONObject properties) {
        // Logged locally even while the tracking engine is not started and UploadTrackSdk drops
        // the event.
        XHHDLogger.getInstance().d("action event: " + event);
        UploadTrackSdk.logEvent(activity, event, properties);
    }
}
