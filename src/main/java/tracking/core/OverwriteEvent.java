/*
 * A TRACK_OVERWRITE event whose id key $event_id takes the event id passed at construction; the id
 * cannot change afterwards.
 */
package tracking.core;

import org.json.JSONObject;

import tracking.core.utils.EventType;

/**
 * 覆写事件类
 */

@SuppressWarnings("FieldCanBeLocal")
public class OverwriteEvent extends BaseEvent {
    private final String eventId;

    public OverwriteEvent(String eventName, JSONObject properties, String eventId) {
        super(eventName, properties);
        this.eventId = eventId;
    }

    @Override
    EventType getEventType() {
        return EventType.TRACK_OVERWRITE;
    }

    @Override
    String getIdKey() {
        return "$event_id";
    }

    @Override
    String getIdValue() {
        return eventId;
    }
}
