package tracking.core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 事件属性的 JSON 工具
 */
public final class JsonUtils {
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    private JsonUtils() {
    }

    /** Adds the activity's title as $title, when it has one. */
    public static void putActivityInfo(JSONObject properties, Activity activity) throws JSONException {
        CharSequence title = activity.getTitle();
        if (!TextUtils.isEmpty(title)) {
            properties.put("$title", title.toString());
        }
    }

    /** Copies every property of from into into; dates are written as text in the given time zone. */
    public static void mergeProperties(JSONObject from, JSONObject into, TimeZone timeZone) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = from.get(key);
            if (value instanceof Date) {
                SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
                format.setTimeZone(timeZone);
                value = format.format((Date) value);
            }
            into.put(key, value);
        }
    }

    /** True when this app's process runs without a visible activity, as when a service started it. */
    public static boolean isServiceAvailable(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == Process.myPid()) {
                return info.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
            }
        }
        return false;
    }

    /** The hash of a distinct id, used for sampling. */
    public static int hash(String value) {
        return value == null ? 0 : value.hashCode();
    }
}
