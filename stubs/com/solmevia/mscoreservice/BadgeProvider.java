package com.solmevia.mscoreservice;

import android.os.Bundle;

/**
 * Plain stand-in for the launcher's badge provider {@code content://com.solmevia.launcher.badge}
 * (no such launcher here): it takes the badge count calls (set, or change by a difference) and
 * refuses any other method.
 */
public class BadgeProvider extends CallOnlyProvider {
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"update_badge_count".equals(method) && !"diff_update_badge_count".equals(method)) {
            throw new IllegalArgumentException("unknown method " + method);
        }
        return null;
    }
}
