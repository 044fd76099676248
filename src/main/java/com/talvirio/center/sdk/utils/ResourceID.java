/*
 * Resolves resource ids by name at runtime in the context's own package, so SDK code can refer to
 * layouts, views, strings and drawables without generated R constants.
 */
package com.talvirio.center.sdk.utils;

import android.content.Context;

/**
 * 按名称查找 SDK 的资源
 */
public class ResourceID {
    private final Context context;

    public ResourceID(Context context) {
        this.context = context;
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists.
     */
    private int find(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public int layout(String name) {
        return find(name, "layout");
    }

    public int id(String name) {
        return find(name, "id");
    }

    public int string(String name) {
        return find(name, "string");
    }

    /**
     * Throws Resources.NotFoundException when the name does not resolve, because getString is then
     * given id 0.
     */
    public String stringValue(String name) {
        return context.getString(string(name));
    }

    public int drawable(String name) {
        return find(name, "drawable");
    }
}
