package com.vivo.push.model;

/**
 * Small working replacement for vivo push's notification model: its message id and whether it
 * stays hidden while the app is in the foreground.
 */
public class InsideNotificationItem {
    private final boolean noShowOnForeground;
    private long msgId;

    public InsideNotificationItem(boolean noShowOnForeground) {
        this.noShowOnForeground = noShowOnForeground;
    }

    public boolean isNoShowOnForeground() {
        return noShowOnForeground;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }
}
