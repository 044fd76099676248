/*
 * A TRACK event whose id key is $first_check_id, with its value set through setFirstCheckId.
 */
package tracking.core;

import android.text.TextUtils;

import org.json.JSONObject;

import tracking.core.utils.EventType;
import tracking.core.utils.SdkLogger;

public class FirstCheckEvent extends BaseEvent {
    private static final String LOGGER_TAG = "GravityEngine.TDUniqueEvent";

    private String firstCheckId; // 替换默认设备 Id

    public FirstCheckEvent(String eventName, JSONObject properties) {
        super(eventName, properties);
    }

    @Override
    EventType getEventType() {
        return EventType.TRACK;
    }

    @Override
    String getIdKey() {
        return "$first_check_id";
    }

    @Override
    String getIdValue() {
        return firstCheckId;
    }

    public void setFirstCheckId(String firstCheckId) {
        // A null or empty id is logged and ignored, keeping any earlier value; before any valid
        // call, getIdValue returns null.
        if (TextUtils.isEmpty(firstCheckId)) {
            SdkLogger.info(LOGGER_TAG, "Invalid firstCheckId. Use device Id");
            return;
        }
        this.firstCheckId = firstCheckId;
    }
}
