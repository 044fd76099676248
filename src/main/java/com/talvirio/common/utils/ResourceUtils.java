package com.talvirio.common.utils;

import android.content.Context;

public class ResourceUtils {
    /** The string resource of that name in the app's package. */
    public static String getValueStringByResId(Context context, String resName) {
        int id = context.getResources().getIdentifier(resName, "string", context.getPackageName());
        return context.getString(id);
    }
}
