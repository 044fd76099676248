/*
 * Turns Android activity lifecycle callbacks into app session events. It sends $AppStart when the
 * first activity becomes visible, $AppView or a screen event on each resume, and $AppEnd when the
 * last visible activity stops. activityRefs holds weak references to activities between
 * onActivityStarted and onActivityStopped, so an empty list means the app is in the background.
 * onActivityPaused and onActivityResumed also add activities they have not seen, which covers
 * activities started before these callbacks were registered. The flags isFirstResume,
 * resumedFromBackground and sessionOpen, plus backgroundTimer, carry state from a stop to the next
 * start, and the lifecycle callbacks and the delayed background start change them under lock.
 * toJsonValue and getStartReason turn the current activity's Intent into the $start_reason
 * property.
 */
package tracking.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tracking.core.utils.EventType;
import tracking.core.utils.JsonUtils;
import tracking.core.utils.SdkLogger;
import tracking.core.utils.StartInfo;
import tracking.core.utils.ValidationUtils;

/**
 * This class is used by Engine to collect basic information of Activity lifecycle.
 */
/* package */
class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static final String LOGGER_TAG = "GravityEngine.GravityEngineActivityLifecycleCallbacks";

    private final EventTracker tracker;
    /**
     * True from an $AppStart until the matching $AppEnd or crash; onActivityStopped pauses the
     * session, sends $AppEnd and starts the background timer only while this is set.
     */
    private boolean sessionOpen = false;
    /**
     * Most recently created or started activity, read by getStartReason; it is held weakly so the
     * tracker keeps no activity alive, and it is cleared once the last visible activity stops.
     */
    private WeakReference<Activity> currentActivityRef;
    /**
     * Guards activityRefs and the start flags; isActivityAbsent and trackAppStart are called while
     * it is already held, which Java's reentrant monitors allow.
     */
    private final Object lock = new Object();
    /**
     * Set when the last visible activity stops with a session open, so the next first start counts
     * as a new session and reports $resume_from_background true.
     */
    private boolean resumedFromBackground = false;
    /**
     * Stays true until trackAppStart (with auto-tracking on) or the delayed background task sends
     * $AppStart; while auto-tracking is off, trackAppStart leaves it true.
     */
    private volatile Boolean isFirstResume = true;
    /**
     * Started when the app goes to the background; trackAppStart reads it for $background_duration
     * and drops it after flushing.
     */
    private ElapsedTimer backgroundTimer;
    /**
     * Weak references to activities between start and stop; its size is the number of visible
     * activities.
     */
    private final List<WeakReference<Activity>> activityRefs = new ArrayList<>();

    ActivityLifecycleTracker(EventTracker tracker, String token) {
        this.tracker = tracker;
    }

    /**
     * Uses reflection so primitive arrays work too: int[]{1, 2} becomes [1,2], with each element
     * passed through toJsonValue. o must be non-null, and a non-array throws JSONException.
     */
    public static JSONArray toJsonArray(Object o) throws JSONException {
        final JSONArray a = new JSONArray();
        if (!(o.getClass().isArray())) throw new JSONException("Not a primitive array: " + o.getClass());
        final int length = Array.getLength(o);
        for (int i = 0; i < length; i++)
            a.put(toJsonValue(Array.get(o, i)));
        return a;
    }

    /*
     * Tracks $AppStart on first start or when resumed from background, then flushes.
     */
    private void trackAppStart(final Activity onCreatedActivity,final StartInfo startInfo) {

        // Runs on the very first start and on each return from the background; otherwise only the
        // session-state flush at the end happens.
        if (isFirstResume || resumedFromBackground) { // session_start

            if (tracker.isAutoTrackEnabled()) {
                try {

                    // Cleared under the caller's lock, so the delayed task in
                    // scheduleBackgroundStart sees it and sends no second $AppStart.
                    isFirstResume = false;

                    JSONObject properties = new JSONObject();
                    // Each preset property is skipped when its key appears in ReservedKeys.keys.
                    List<String> reservedKeys = ReservedKeys.keys;
                    if (!reservedKeys.contains("$resume_from_background")) {
                        properties.put("$resume_from_background", resumedFromBackground);
                    }

                    if (!reservedKeys.contains("$start_reason")) {
                        String start_reason = getStartReason();
                        // getStartReason returns an empty object's string when the intent gave no
                        // url or extras, and then $start_reason is left out; when present it is
                        // stored as a JSON string, not a nested object.
                        if (!start_reason.equals(new JSONObject().toString())) {
                            properties.put("$start_reason", start_reason);
                        }
                    }

                    JsonUtils.putActivityInfo(properties, onCreatedActivity);

                    if (backgroundTimer != null) {
                        // The elapsed seconds arrive as a string and are parsed. A zero result is
                        // not reported, and a string that does not parse throws into the catch
                        // below, so no $AppStart is sent.
                        double time = Double.parseDouble(backgroundTimer.elapsedSeconds());

                        if (time > 0 && !reservedKeys.contains("$background_duration")) {
                            properties.put("$background_duration", time);
                        }
                    }

                    // Without start info the event goes through the normal track call. With it,
                    // these properties are merged into the base properties and a TrackTask
                    // carrying the start info is queued directly; that path is skipped entirely
                    // while tracking is paused.
                    if (startInfo == null) {
                        tracker.track("$AppStart", properties);
                    } else {
                        if (!tracker.isTrackingPaused()) {
                            JSONObject sendProperties = tracker.getBaseProperties();
                            JsonUtils.mergeProperties(properties, sendProperties, tracker.config.getTimeZone());
                            TrackTask trackTask = new TrackTask(tracker, EventType.TRACK, sendProperties, startInfo);
                            trackTask.eventName = "$AppStart";
                            tracker.enqueue(trackTask);
                            sessionOpen = true;
                        }
                    }

                    // Only the plain path starts the $AppEnd duration timer; the start-info path
                    // already set sessionOpen above.
                    if (startInfo == null) {
                        if (!tracker.isPresetEventDisabled(EventTracker.PresetEvent.APP_END)) {
                            tracker.timeEvent("$AppEnd");
                        }
                        sessionOpen = true;
                    }
                } catch (Exception e) {
                    SdkLogger.logException(LOGGER_TAG, e);
                }
            }

            // The flush and timer reset run even with auto-tracking off, so a later start cannot
            // report an old background duration; if the flush throws, the timer is kept.
            try {
                tracker.flush();
                backgroundTimer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tracker.flushSessionState();
    }

    /**
     * Linear scan comparing referents by identity. It returns false when the activity is found,
     * removing the entry if remove is set, and true otherwise; a cleared weak reference never
     * matches a live activity.
     */
    private boolean isActivityAbsent(Activity activity, boolean remove) {
        synchronized (lock) {
            Iterator<WeakReference<Activity>> iter = activityRefs.iterator();
            while (iter.hasNext()) {
                WeakReference<Activity> ref = iter.next();
                if (ref.get() == activity) {
                    if (remove) iter.remove();
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Maps a value to something JSONObject accepts. null becomes JSONObject.NULL; JSON values,
     * boxed primitives and strings pass through; collections, arrays and maps are wrapped; other
     * java.* types become their toString, so a java.util.Date turns into text. Any other type, or
     * any exception, yields null, which getStartReason skips.
     */
    static public Object toJsonValue(Object o) {
        if (o == null) return JSONObject.NULL;
        if ((o instanceof JSONArray) || (o instanceof JSONObject))
            return o;
        if (o.equals(JSONObject.NULL))
            return o;
        try {
            if (o instanceof Collection) return new JSONArray((Collection) o);
            else if (o.getClass().isArray()) return toJsonArray(o);
            else if (o instanceof Map) return new JSONObject((Map) o);
            else if (o instanceof Boolean ||
                    o instanceof Byte ||
                    o instanceof Character ||
                    o instanceof Double ||
                    o instanceof Float ||
                    o instanceof Integer ||
                    o instanceof Long ||
                    o instanceof Short ||
                    o instanceof String) {
                return o;
            } else if (o.getClass().getPackage().getName().startsWith("java.")) {
                return o.toString();
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds {"url": ..., "data": {...}} from the current activity's intent and returns it as a
     * string. url is added only when non-empty, data only when the intent has extras, and extras
     * converting to null or JSONObject.NULL are dropped. For example, no data URI with extras
     * {count=3} gives {"data":{"count":3}}.
     */
    String getStartReason() {
        JSONObject startReason = new JSONObject();
        JSONObject data = new JSONObject();
        if (currentActivityRef != null) {
            try {
                Activity current = currentActivityRef.get();
                Intent intent = current.getIntent();
                if (intent != null) {
                    String url = intent.getDataString();

                    if (!TextUtils.isEmpty(url)) {
                        startReason.put("url", url);
                    }

                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        for (String key : extras.keySet()) {
                            Object obj = extras.get(key);
                            Object value = toJsonValue(obj);
                            if (value != null && value != JSONObject.NULL) {
                                data.put(key, value);
                            }
                        }
                        startReason.put("data", data);
                    }
                }
            } catch (Exception e) {
                // Any failure, including a cleared activity reference, returns whatever was added
                // so far.
                return startReason.toString();
            }
        }
        return startReason.toString();
    }

    /**
     * Sends $AppCrash and then an $AppEnd with no properties, and closes the session so a later
     * stop does not send a second $AppEnd.
     */
    void trackAppCrash(JSONObject crashProperties) {
        tracker.track("$AppCrash", crashProperties);
        tracker.track("$AppEnd", new JSONObject());
        sessionOpen = false;
        tracker.flushSessionState();
    }

    public void setSessionOpen(boolean sessionOpen) {
        this.sessionOpen = sessionOpen;
    }


    /**
     * Looks up the app's boolean resource GEEnableBackgroundStartEvent by name; when it does not
     * exist, getIdentifier returns 0, getBoolean throws, and the result stays false.
     */
    boolean isBackgroundStartEnabled(Context context) {
        boolean result = false;

        try {
            final Resources resources = context.getResources();
            int flagId = resources.getIdentifier("GEEnableBackgroundStartEvent", "bool", context.getPackageName());
            result = resources.getBoolean(flagId);
        } catch (Exception ignored) {
        }

        return result;
    }

    // Tracks $AppStart after a 100ms delay when the app is started in the background.
    void scheduleBackgroundStart() {
        // Does nothing once $AppStart has been sent. The task is scheduled only when
        // JsonUtils.isServiceAvailable reports true or the resource flag is set; it runs once on
        // its own Timer thread and does not check whether auto-tracking is enabled.
        synchronized (lock) {
            if (isFirstResume) {
                try {
                    if (JsonUtils.isServiceAvailable(tracker.config.context) || isBackgroundStartEnabled(tracker.config.context)) {
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                // Under the lock, so only this or trackAppStart sends $AppStart.
                                synchronized (lock) {
                                    if (isFirstResume) {
                                        isFirstResume = false;

                                        JSONObject properties = new JSONObject();
                                        try {
                                            List<String> reservedKeys = ReservedKeys.keys;
                                            if (!reservedKeys.contains("$resume_from_background")) {
                                                properties.put("$resume_from_background", resumedFromBackground);
                                            }

                                            if (!reservedKeys.contains("$start_reason")) {
                                                String start_reason = getStartReason();
                                                if (!start_reason.equals(new JSONObject().toString())) {
                                                    properties.put("$start_reason", start_reason);
                                                }
                                            }
                                        } catch (Exception ignored) {
                                        } finally {
                                            // In finally, so $AppStart is sent even if building
                                            // properties failed; unlike trackAppStart, it carries
                                            // no activity info or background duration.
                                            tracker.track("$AppStart", properties);
                                            tracker.flushSessionState();
                                            sessionOpen = true;
                                        }
                                    }
                                }
                            }
                        };
                        // A new Timer per call; the isFirstResume recheck inside the task keeps
                        // repeated calls from sending more than one $AppStart.
                        new Timer().schedule(task, 100);
                    }
                } catch (Exception e) {
                    SdkLogger.logException(LOGGER_TAG, e);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        SdkLogger.debug(LOGGER_TAG, "onActivityCreated");
        // Remembered so getStartReason can read the launching intent.
        currentActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        synchronized (lock) {
            // An activity not yet recorded here started before these callbacks were registered; it
            // is added, and if it is the only one, the session start is tracked with the stored
            // start info.
            if (isActivityAbsent(activity, false)) {
                SdkLogger.debug(LOGGER_TAG, "onActivityPaused: the SDK was initialized after the onActivityStart of " + activity);
                activityRefs.add(new WeakReference<>(activity));
                if (activityRefs.size() == 1) {
                    trackAppStart(activity, tracker.getStartInfo());
                }
            }
        }

    }

    @Override
    public void onActivityResumed(final Activity activity) {
        synchronized (lock) {
            // Same late-registration catch-up as in onActivityPaused.
            if (isActivityAbsent(activity, false)) {
                SdkLogger.debug(LOGGER_TAG, "onActivityResumed: the SDK was initialized after the onActivityStart of " + activity);
                activityRefs.add(new WeakReference<>(activity));
                if (activityRefs.size() == 1) {
                    trackAppStart(activity, tracker.getStartInfo());
                }
            }
        }

        try {
            Class<?> activityClass = activity.getClass();

            // Screen events need auto-tracking on, a class that is not ignored, and the
            // APP_VIEW_SCREEN preset enabled.
            boolean isAutoTrack = !tracker.isIgnoredActivity(activityClass);

            if (tracker.isAutoTrackEnabled() && isAutoTrack) {
                if (!tracker.isPresetEventDisabled(EventTracker.PresetEvent.APP_VIEW_SCREEN)) {
                    try {
                        JSONObject properties = new JSONObject();
                        List<String> reservedKeys = ReservedKeys.keys;
                        if (!reservedKeys.contains("$screen_name")) {
                            properties.put("$screen_name", activity.getClass().getCanonicalName());
                        }

                        JsonUtils.putActivityInfo(properties, activity);

                        String screenUrl = null;
                        // A ScreenPage activity supplies its own url and properties; valid
                        // properties are merged into the preset ones, while null or invalid ones
                        // are logged and the event is still sent.
                        if (activity instanceof ScreenPage) {
                            ScreenPage screenPage = (ScreenPage) activity;
                            screenUrl = screenPage.getScreenUrl();
                            JSONObject trackProperties = screenPage.getTrackProperties();
                            if (trackProperties != null && ValidationUtils.isValidProperties(trackProperties)) {
                                JsonUtils.mergeProperties(trackProperties, properties, tracker.config.getTimeZone());
                            } else {
                                SdkLogger.warn(LOGGER_TAG, "invalid properties: " + trackProperties); // allow go on
                            }

                            tracker.trackScreen(screenUrl, properties);
                        } else {
                            ScreenAnnotation screenAnnotation = activity.getClass().getAnnotation(ScreenAnnotation.class);
                            // The annotation applies when its appId is empty or equals this
                            // tracker's app id; an empty url falls back to the class's canonical
                            // name.
                            if (null != screenAnnotation && (TextUtils.isEmpty(screenAnnotation.appId()) || tracker.getAppId().equals(screenAnnotation.appId()))) {
                                screenUrl = screenAnnotation.url();
                                if (TextUtils.isEmpty(screenUrl)) {
                                    screenUrl = activity.getClass().getCanonicalName();
                                }

                                tracker.trackScreen(screenUrl, properties);
                            } else {
                                // Activities without ScreenPage or a matching annotation get
                                // $AppView unless screen tracking is disabled.
                                if (!tracker.isScreenTrackDisabled()) {
                                    tracker.track("$AppView", properties);
                                }
                            }
                        }
                    } catch (Exception e) {
                        SdkLogger.logException(LOGGER_TAG, e);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        SdkLogger.debug(LOGGER_TAG, "onActivityStarted");
        currentActivityRef = new WeakReference<>(activity);
        try {
            synchronized (lock) {
                // Checked before adding, so the first visible activity triggers trackAppStart;
                // null start info sends the event through tracker.track and starts the $AppEnd
                // timer.
                if (activityRefs.size() == 0) {
                    trackAppStart(activity, null);
                }
                if (isActivityAbsent(activity, false)) {
                    activityRefs.add(new WeakReference<>(activity));
                } else {
                    SdkLogger.info(LOGGER_TAG, "Unexpected state. The activity might not be stopped correctly: " + activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        SdkLogger.debug(LOGGER_TAG, "onActivityStopped");
        try {
            synchronized (lock) {
                // Removes the activity; one that was never recorded started before registration,
                // so it is ignored to keep the count of visible activities correct.
                if (isActivityAbsent(activity, true)) {
                    SdkLogger.debug(LOGGER_TAG, "onActivityStopped: the SDK might be initialized after the onActivityStart of " + activity);
                    return;
                }

                // The last visible activity has stopped, so the app is now in the background.
                if (activityRefs.size() == 0) {
                    currentActivityRef = null;
                    if (sessionOpen) {
                        try {
                            tracker.pauseSession();
                            resumedFromBackground = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (tracker.isAutoTrackEnabled()) {

                            JSONObject properties = new JSONObject();

                            // With APP_END disabled, no $AppEnd is sent and sessionOpen stays
                            // true. The track call sits in finally, so a failure to read activity
                            // info still sends the event.
                            if (!tracker.isPresetEventDisabled(EventTracker.PresetEvent.APP_END)) {
                                try {
                                    JsonUtils.putActivityInfo(properties, activity);
                                } catch (Exception e) {
                                    SdkLogger.logException(LOGGER_TAG, e);
                                } finally {
                                    tracker.track("$AppEnd", properties);
                                    sessionOpen = false;
                                }
                            }
                        }

                        try {
                            // Counts seconds in the background for the next $background_duration;
                            // it is created even when auto-tracking is off.
                            backgroundTimer = new ElapsedTimer(TimeUnit.SECONDS);

                            tracker.flushSessionState();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
