package tracking.core.utils;

/**
 * 事件记录的类型
 */
public enum EventType {
    TRACK("track"),
    TRACK_OVERWRITE("track_overwrite");

    private final String type;

    EventType(String type) {
        this.type = type;
    }

    /** The value sent as the record's "type". */
    public String getType() {
        return type;
    }
}
