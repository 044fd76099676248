/*
 * Static wrapper around EventTracker. init creates a single engine shared by the whole process.
 * Every log method copies the current engine into a local and does nothing while it is null, so
 * events logged before init are dropped. Properties travel as JSON objects; withScreen adds the
 * activity's class name when an activity is given. The result helpers pass no activity.
 */
package com.talvirio.center.sdk.plugin.track;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import tracking.core.EventTracker;
import tracking.core.FirstCheckEvent;

/**
 * 用户中心的埋点：经由事件采集引擎上报。引擎启动前的事件不上报。
 */
public class UploadTrackSdk {
    /**
     * volatile so the unsynchronized log methods see the engine once the synchronized init has set
     * it.
     */
    private static volatile EventTracker tracker;

    /** Starts the tracking engine for the app id; later calls keep the first engine. */
    public static synchronized void init(Context context, String appId) {
        // The check runs under the class lock, so concurrent calls create a single engine. A later
        // call with another appId is ignored.
        if (tracker == null) {
            tracker = new EventTracker(context, appId);
        }
    }

    public static EventTracker getTracker() {
        return tracker;
    }

    public static void logEvent(Activity activity, String event) {
        logEvent(activity, event, null);
    }

    public static void logEvent(Activity activity, String event, JSONObject properties) {
        // Read once into a local so the null check and the track call use the same engine.
        EventTracker current = tracker;
        if (current != null) {
            // A null properties object is replaced by a fresh empty one. A properties object
            // passed in by the caller is itself modified by withScreen.
            current.track(event, withScreen(properties == null ? new JSONObject() : properties, activity));
        }
    }

    /** An event counted once per device. */
    public static void logFirstEvent(Activity activity, String event) {
        EventTracker current = tracker;
        if (current != null) {
            // Wrapped in FirstCheckEvent with only the screen name as properties; callers cannot
            // pass extra properties here.
            current.track(new FirstCheckEvent(event, withScreen(new JSONObject(), activity)));
        }
    }

    public static void logSendCodeEvent(boolean isSuccessful, String msg) {
        logResult("sdk_send_code", isSuccessful, msg);
    }

    public static void logPhoneLoginEvent(boolean isSuccessful, String msg) {
        logResult("sdk_phone_login", isSuccessful, msg);
    }

    public static void logRealNameAuth(boolean isSuccessful, String msg) {
        logResult("sdk_real_name_auth", isSuccessful, msg);
    }

    private static void logResult(String event, boolean isSuccessful, String msg) {
        try {
            // Builds {"is_success": ..., "msg": ...} with no activity, so no screen name is added.
            // A null msg leaves the msg key out, because org.json's put removes a key whose value
            // is null.
            logEvent(null, event, new JSONObject().put("is_success", isSuccessful).put("msg", msg));
        } catch (JSONException e) {
            // If building the properties throws, the event is still sent, without properties.
            logEvent(null, event, null);
        }
    }

    /**
     * Modifies and returns the same object. A JSONException from put is swallowed, so adding the
     * screen name never stops an event.
     */
    private static JSONObject withScreen(JSONObject properties, Activity activity) {
        try {
            if (activity != null) {
                properties.put("$screen_name", activity.getClass().getName());
            }
        } catch (JSONException ignored) {
        }
        return properties;
    }
}
