/*
 * Public track calls run on the caller's thread. newTask builds the base properties, merges in the
 * user properties and adds a duration if timeEvent started a timer for that name. enqueue then
 * hands the TrackTask to a single worker thread, which appends the record through addRecord. The
 * worker also uploads: when the queue reaches the flush size, on a fixed-delay timer started by an
 * event, or on flush. Records leave the queue only when the server answers code 0, and
 * pauseSession stops the timer until the next event restarts it.
 */
package tracking.core;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import tracking.core.utils.EventType;
import tracking.core.utils.JsonUtils;
import tracking.core.utils.SdkLogger;
import tracking.core.utils.StartInfo;

/**
 * 事件采集引擎：每个 app id 一个实例。事件在工作线程上排队，flush 时以 JSON 发往 EngineConfig 的上报地址。
 * 创建时把 ActivityLifecycleTracker 注册为应用的生命周期回调，自动采集启动、页面浏览和退出事件。
 */
public class EventTracker {
    private static final String LOGGER_TAG = "GravityEngine.EventTracker";

    /** 可以关闭的预置事件 */
    enum PresetEvent {
        APP_END("$AppEnd"),
        APP_VIEW_SCREEN("$AppView");

        /**
         * These names are checked against the config's disabled-event list by
         * isPresetEventDisabled.
         */
        final String eventName;

        PresetEvent(String eventName) {
            this.eventName = eventName;
        }
    }

    final EngineConfig config;
    private final String appId;
    /**
     * Stamped with the wall-clock time at which this engine was built.
     */
    private final StartInfo startInfo = new StartInfo(System.currentTimeMillis());
    /**
     * A concurrent map because timeEvent and newTask run on caller threads. Each timer is removed
     * by the first event of its name.
     */
    private final Map<String, ElapsedTimer> timers = new ConcurrentHashMap<>();
    /**
     * One daemon thread runs all tasks and uploads in order, so the queue needs no lock, but a
     * slow upload delays the records queued after it.
     */
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "tracking-worker");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Shared by flush and the periodic timer, so both go through the same send on the worker.
     */
    private final Runnable sender = new Runnable() {
        @Override
        public void run() {
            send();
        }
    };
    // Touched on the worker thread only.
    private final List<JSONObject> queue = new ArrayList<>();
    /**
     * Guarded by this; enqueue and pauseSession change it only while holding that lock.
     */
    private ScheduledFuture<?> periodicFlush;

    public EventTracker(Context context, String appId) {
        this.appId = appId;
        this.config = EngineConfig.getInstance(context, appId);
        ActivityLifecycleTracker lifecycleTracker = new ActivityLifecycleTracker(this, appId);
        ((Application) config.context).registerActivityLifecycleCallbacks(lifecycleTracker);
        lifecycleTracker.scheduleBackgroundStart();
    }

    /** Records an event with its properties, on top of the base properties. */
    public void track(String eventName, JSONObject properties) {
        enqueue(newTask(EventType.TRACK, eventName, properties));
    }

    /** Records a special event; an event without an id value is sent with the device id. */
    public void track(BaseEvent event) {
        TrackTask task = newTask(event.getEventType(), event.eventName, event.properties);
        task.idKey = event.getIdKey();
        String idValue = event.getIdValue();
        task.idValue = idValue == null ? config.getDeviceId() : idValue;
        enqueue(task);
    }

    /** Sends the queued events now. */
    public void flush() {
        // Posted behind work already on the worker, so events tracked before this call are queued
        // by the time send runs.
        worker.execute(sender);
    }

    private TrackTask newTask(EventType type, String eventName, JSONObject properties) {
        // A fresh object per event, so properties never carry over from one event to the next.
        JSONObject sendProperties = getBaseProperties();
        try {
            // Merging goes through JsonUtils with the config time zone; sendProperties is the set
            // the task carries.
            if (properties != null) {
                JsonUtils.mergeProperties(properties, sendProperties, config.getTimeZone());
            }
            // If merging threw, this step is skipped and the timer stays for the next event of
            // that name. Example: timeEvent("level") then, 1500 ms later, track("level", ...) adds
            // $event_duration 1.5.
            ElapsedTimer timer = timers.remove(eventName);
            if (timer != null) {
                sendProperties.put("$event_duration", Double.parseDouble(timer.elapsedSeconds()));
            }
        } catch (JSONException e) {
            SdkLogger.logException(LOGGER_TAG, e);
        }
        TrackTask task = new TrackTask(this, type, sendProperties, null);
        task.eventName = eventName;
        return task;
    }

    void trackScreen(String url, JSONObject properties) {
        try {
            // Changes the caller's object, which must be non-null. The event name used below
            // matches PresetEvent.APP_VIEW_SCREEN.
            properties.put("$url", url);
        } catch (JSONException e) {
            SdkLogger.logException(LOGGER_TAG, e);
        }
        track("$AppView", properties);
    }

    JSONObject getBaseProperties() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("$lib", "Android");
            properties.put("$os_version", Build.VERSION.RELEASE);
            properties.put("$model", Build.MODEL);
            properties.put("$app_id", appId);
        } catch (JSONException e) {
            SdkLogger.logException(LOGGER_TAG, e);
        }
        return properties;
    }

    void enqueue(TrackTask task) {
        worker.execute(task);
        synchronized (this) {
            // Started by the first event after construction or after pauseSession; the first
            // periodic send comes one full interval later.
            if (periodicFlush == null) {
                long interval = config.getFlushInterval();
                periodicFlush = worker.scheduleWithFixedDelay(sender, interval, interval, TimeUnit.MILLISECONDS);
            }
        }
    }

    /** Called by TrackTask on the worker thread. */
    void addRecord(JSONObject record) {
        queue.add(record);
        // While failed uploads keep the queue at or above the threshold, each new record triggers
        // another attempt.
        if (queue.size() >= config.getFlushSize()) {
            send();
        }
    }

    private void send() {
        if (queue.isEmpty()) {
            return;
        }
        // A snapshot of what is sent. The queue cannot change meanwhile, because send and
        // addRecord run only on the worker.
        List<JSONObject> batch = new ArrayList<>(queue);
        try {
            byte[] body = new JSONObject().put("data", new JSONArray(batch)).toString().getBytes(StandardCharsets.UTF_8);
            HttpURLConnection connection = (HttpURLConnection) new URL(config.getServerUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // A non-200 status is logged, and the records stay queued.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                SdkLogger.warn(LOGGER_TAG, "upload failed: HTTP " + connection.getResponseCode());
                return;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                    reply.write(buffer, 0, read);
                }
            }
            // A reply without a code counts as -1, and a non-JSON reply throws into the catch;
            // either way nothing is removed.
            if (new JSONObject(reply.toString("UTF-8")).optInt("code", -1) == 0) {
                // Drops exactly the sent prefix, which at this point is the whole queue.
                queue.subList(0, batch.size()).clear();
            }
        } catch (Exception e) {
            // The events stay queued for the next flush.
            SdkLogger.logException(LOGGER_TAG, e);
        }
    }

    void timeEvent(String eventName) {
        // Calling this again for the same name replaces the earlier start time.
        timers.put(eventName, new ElapsedTimer(TimeUnit.MILLISECONDS));
    }

    /** The app went to the background: the periodic flush stops until the next event. */
    synchronized void pauseSession() {
        if (periodicFlush != null) {
            // cancel(false) lets a send that is already running finish.
            periodicFlush.cancel(false);
            periodicFlush = null;
        }
    }

    /** Sends what the session's start or end left queued. */
    void flushSessionState() {
        flush();
    }

    /** The start of this engine, for an $AppStart tracked after the first activity already started. */
    StartInfo getStartInfo() {
        return startInfo;
    }

    String getAppId() {
        return appId;
    }

    boolean isPresetEventDisabled(PresetEvent event) {
        return config.isEventDisabled(event.eventName);
    }

    /**
     * These switches are fixed here: auto-tracking is on, and tracking is never paused, nor is any
     * activity ignored or screen tracking disabled.
     */
    boolean isAutoTrackEnabled() {
        return true;
    }

    boolean isTrackingPaused() {
        return false;
    }

    boolean isIgnoredActivity(Class<?> activityClass) {
        return false;
    }

    boolean isScreenTrackDisabled() {
        return false;
    }
}
