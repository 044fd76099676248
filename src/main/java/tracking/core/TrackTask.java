/*
 * A Runnable that, when run, builds one event record from its type, name, time, the tracker's
 * device id, an optional id field and the properties, then passes it to the tracker's addRecord.
 * The caller fills eventName and the optional id pair after construction, before the task runs.
 */
package tracking.core;

import org.json.JSONException;
import org.json.JSONObject;

import tracking.core.utils.EventType;
import tracking.core.utils.SdkLogger;
import tracking.core.utils.StartInfo;

/**
 * 在引擎的工作线程上生成一条事件记录并放入上报队列。有启动信息时，事件时间取应用启动的时刻。
 */
class TrackTask implements Runnable {
    private final EventTracker tracker;
    private final EventType type;
    private final JSONObject properties;
    private final StartInfo startInfo;
    /**
     * Taken when the task is built, not when it runs, so a wait in the queue does not move the
     * event time.
     */
    private final long time = System.currentTimeMillis();
    /**
     * Set by the caller after construction; these three fields are read only inside run.
     */
    String eventName;
    String idKey;
    String idValue;

    TrackTask(EventTracker tracker, EventType type, JSONObject properties, StartInfo startInfo) {
        this.tracker = tracker;
        this.type = type;
        this.properties = properties;
        this.startInfo = startInfo;
    }

    @Override
    public void run() {
        try {
            JSONObject record = new JSONObject();
            record.put("type", type.getType());
            record.put("event", eventName);
            record.put("time", startInfo == null ? time : startInfo.getStartTime());
            record.put("device_id", tracker.config.getDeviceId());
            // With no idKey the record has no id field; a null idValue under a key also leaves it
            // out, since org.json put with null removes the key.
            if (idKey != null) {
                record.put(idKey, idValue);
            }
            record.put("properties", properties);
            tracker.addRecord(record);
        } catch (JSONException e) {
            SdkLogger.logException("GravityEngine.TrackTask", e);
        }
    }
}
