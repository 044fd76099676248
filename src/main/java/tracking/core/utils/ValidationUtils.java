package tracking.core.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * 属性校验
 */
public final class ValidationUtils {
    private static final Pattern KEY_PATTERN = Pattern.compile("^[$a-zA-Z][a-zA-Z0-9_$]{0,49}$");

    private ValidationUtils() {
    }

    /** True when every name is a valid property name and every value a string, number, boolean, date or JSON value. */
    public static boolean isValidProperties(JSONObject properties) {
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!KEY_PATTERN.matcher(key).matches()) {
                return false;
            }
            Object value = properties.opt(key);
            if (!(value instanceof String || value instanceof Number || value instanceof Boolean
                    || value instanceof Date || value instanceof JSONArray || value instanceof JSONObject)) {
                return false;
            }
        }
        return true;
    }
}
