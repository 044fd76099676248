/*
 * Linear equals search. Array elements must be non-null, while a null search value simply never
 * matches.
 */
package com.talvirio.common.utils;

public class Arrays {
    public static boolean contain(String[] values, String value) {
        for (String item : values) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
