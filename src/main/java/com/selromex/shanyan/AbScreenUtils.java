package com.selromex.shanyan;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具
 */
public class AbScreenUtils {

    /** The screen width, in dp when isDp is set, otherwise in pixels. */
    public static int getScreenWidth(Context context, boolean isDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return isDp ? (int) (metrics.widthPixels / metrics.density) : metrics.widthPixels;
    }

    /** The screen height, in dp when isDp is set, otherwise in pixels. */
    public static int getScreenHeight(Context context, boolean isDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return isDp ? (int) (metrics.heightPixels / metrics.density) : metrics.heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
