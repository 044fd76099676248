package com.talvirio.common.utils;

import com.meizu.cloud.pushsdk.e.d;

public class EncryptUtils {
    /** The lower-case hex MD5 of the string's UTF-8 bytes. */
    public static String md5(String value) {
        return d.a(value, "UTF-8");
    }
}
