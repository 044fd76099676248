/*
 * Returns the app's user-visible label, loaded through the package manager.
 */
package com.talvirio.common.utils.phone;

import android.content.Context;

public class AppUtil {
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
