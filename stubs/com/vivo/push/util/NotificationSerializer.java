package com.vivo.push.util;

import com.vivo.push.model.InsideNotificationItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small working replacement for vivo push's NotificationSerializer: an InsideNotificationItem to
 * and from JSON. A null item serializes to null; unreadable JSON deserializes to null.
 */
public final class NotificationSerializer {
    private NotificationSerializer() {
    }

    public static String serialize(InsideNotificationItem item) {
        if (item == null) {
            return null;
        }
        try {
            return new JSONObject()
                    .put("msg_id", item.getMsgId())
                    .put("no_show_on_foreground", item.isNoShowOnForeground())
                    .toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static InsideNotificationItem deserialize(String json) {
        try {
            JSONObject object = new JSONObject(json);
            InsideNotificationItem item = new InsideNotificationItem(object.optBoolean("no_show_on_foreground"));
            item.setMsgId(object.optLong("msg_id"));
            return item;
        } catch (JSONException e) {
            return null;
        }
    }
}
