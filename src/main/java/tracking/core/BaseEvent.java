/*
 * EventTracker.track(BaseEvent) reads the name and properties and asks the subclass for the type
 * and id. The package-private constructor and abstract methods keep subclasses inside
 * tracking.core.
 */
package tracking.core;

import org.json.JSONObject;

import tracking.core.utils.EventType;

/**
 * 特殊事件的基类：事件名、属性，以及子类给出的事件类型和 id。
 */
public abstract class BaseEvent {
    final String eventName;
    final JSONObject properties;

    BaseEvent(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    abstract EventType getEventType();

    abstract String getIdKey();

    abstract String getIdValue();
}
