package cn.jiguang.api.utils;

import android.content.Context;

/**
 * Stand-in for the JPush SDK (no push server here):  the auto-wakeup switch, which has nothing to wake here.
 */
public final class JCollectionAuth {
    private JCollectionAuth() {
    }

    public static void enableAutoWakeup(Context context, boolean enable) {
    }
}
