package com.vivo.push;

import android.os.Bundle;

/**
 * Small working replacement for vivo push's MessageBundle: the string key/value store that push
 * commands are saved to and loaded from.
 */
public final class MessageBundle {
    private final Bundle bundle = new Bundle();

    public void putString(String key, String value) {
        bundle.putString(key, value);
    }

    public String getString(String key) {
        return bundle.getString(key);
    }
}
