/*
 * Static wrappers that forward tagged messages to android.util.Log at debug, info, warn and error
 * level; logException logs a throwable at error level under one fixed message.
 */
package tracking.core.utils;

import android.util.Log;

/**
 * 带标签的日志输出
 */
public final class SdkLogger {
    private SdkLogger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void logException(String tag, Throwable e) {
        Log.e(tag, "Exception occurred", e);
    }
}
