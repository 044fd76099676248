/*
 * Emptiness checks and plain concatenation for strings.
 */
package com.talvirio.common.utils;

public class StringUtil {
    /**
     * Whitespace-only strings count as empty because of trim.
     */
    public static boolean isStringEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** True when every value is non-empty. */
    public static boolean isValidates(String... values) {
        // Called with no arguments, this returns true.
        for (String value : values) {
            if (isStringEmpty(value)) {
                return false;
            }
        }
        return true;
    }

    public static String splicingStr(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // A null part appends the text null, so ("a", null) gives "anull".
            builder.append(part);
        }
        return builder.toString();
    }
}
