/*
 * Reports whether the context's current configuration is landscape. Portrait, square or undefined
 * orientation all count as not landscape.
 */
package com.talvirio.center.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenOrientationUtil {
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
