/*
 * Checks how OnNotifyArrivedCommand moves its notification through a MessageBundle. loadFromStore
 * reads message_id and the notification_v1 JSON, saveToStore writes the JSON back, and
 * getNotificationJson returns the held JSON, or null when nothing was loaded.
 */
package com.vivo.push.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.push.MessageBundle;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.NotificationSerializer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnNotifyArrivedCommandTest {
    @Test
    public void loadsTheItemWithTheCommandsMessageIdAndSavesItBack() throws Exception {
        MessageBundle in = new MessageBundle();
        in.putString("message_id", "42");
        in.putString("notification_v1", NotificationSerializer.serialize(new InsideNotificationItem(true)));

        OnNotifyArrivedCommand command = new OnNotifyArrivedCommand();
        command.loadFromStore(in);
        // The item takes its id from the bundle's message_id, so 42 appears as getMsgId and as
        // msg_id in the saved JSON. The item was built with true, hence isNoShowOnForeground.
        assertEquals(42L, command.getNotificationItem().getMsgId());
        assertTrue(command.isNoShowOnForeground());

        MessageBundle out = new MessageBundle();
        command.saveToStore(out);
        JSONObject saved = new JSONObject(out.getString("notification_v1"));
        assertEquals(42L, saved.getLong("msg_id"));
        // After saving, getNotificationJson equals exactly the string written to the bundle.
        assertEquals(saved.toString(), command.getNotificationJson());
    }

    @Test
    public void notificationJsonFromCacheOrItemOrNothing() {
        OnNotifyArrivedCommand empty = new OnNotifyArrivedCommand();
        // A command with nothing loaded has no JSON and reports isNoShowOnForeground as false.
        assertNull(empty.getNotificationJson());
        assertFalse(empty.isNoShowOnForeground());

        // a cached JSON is handed back as loaded, without serializing the item again
        MessageBundle in = new MessageBundle();
        String cached = "{\"no_show_on_foreground\":false,\"msg_id\":7}";
        in.putString("notification_v1", cached);
        OnNotifyArrivedCommand command = new OnNotifyArrivedCommand();
        command.loadFromStore(in);
        assertEquals(cached, command.getNotificationJson());
        assertFalse(command.isNoShowOnForeground());
    }
}
