package com.solmevia.push.sdk;

import android.util.Log;

/**
 * 日志处理
 */
public final class SkyPushLogger {
    /** TAG */
    public static final String TAG = "NioPushSdk";
    /** 是否打印调试log */
    private static boolean debug = false;

    /**
     * 设置debug模式
     *
     * @param open 打开关闭
     */
    public static void openDebug(boolean open) {
        debug = open;
    }

    /**
     * 打印信息
     *
     * @param msg 日志参数
     */
    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }

    /**
     * 打印错误
     *
     * @param msg 错误信息
     * @param e   抛出的异常
     */
    public static void e(String msg, Exception e) {
        if (debug) {
            Log.e(TAG, msg + "\n", e);
        }
    }
}
