package com.solmevia.mscoreservice;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the launcher's badge provider {@code content://com.solmevia.launcher.badge}
 * (no such launcher here). It keeps each package/activity's badge count in memory: set it, or
 * change it by a difference.
 */
public class BadgeProvider extends CallOnlyProvider {
    private final Map<String, Integer> counts = new HashMap<>();

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        String key = extras.getString("package_name") + "/" + extras.getString("class_name", "");
        int current = counts.containsKey(key) ? counts.get(key) : 0;
        if ("update_badge_count".equals(method)) {
            counts.put(key, extras.getInt("badge_count"));
        } else if ("diff_update_badge_count".equals(method)) {
            counts.put(key, current + extras.getInt("diff_badge_count"));
        } else {
            throw new IllegalArgumentException("unknown method " + method);
        }
        return null;
    }

    /** The badge count now shown for a package's activity. */
    public int getCount(String packageName, String className) {
        Integer count = counts.get(packageName + "/" + (className == null ? "" : className));
        return count == null ? 0 : count;
    }
}
