/*
 * One shared instance forwards each log level to android.util.Log under the XHHDSdk tag.
 */
package com.talvirio.common.utils;

import android.util.Log;

/**
 * SDK 日志，统一标签输出到 android.util.Log
 */
public class XHHDLogger {
    private static final String TAG = "XHHDSdk";
    private static final XHHDLogger INSTANCE = new XHHDLogger();

    public static XHHDLogger getInstance() {
        return INSTANCE;
    }

    public void d(String msg) {
        // String.valueOf turns a null message into the text null before it reaches Log; the other
        // levels do the same.
        Log.d(TAG, String.valueOf(msg));
    }

    public void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
