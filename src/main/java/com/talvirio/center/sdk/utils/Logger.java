/*
 * Static helpers that write info, debug and error messages through android.util.Log, all under the
 * single tag XoCenter.
 */
package com.talvirio.center.sdk.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "XoCenter";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
