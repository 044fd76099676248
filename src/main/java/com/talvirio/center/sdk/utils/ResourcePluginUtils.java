/*
 * Looks up a style id by name in the context's package. An unknown name gives 0.
 */
package com.talvirio.center.sdk.utils;

import android.content.Context;

public class ResourcePluginUtils {
    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
}
