/*
 * Push command for a notification that has arrived, holding it both as an InsideNotificationItem
 * and as serialized JSON. saveToStore serializes the item into a MessageBundle under
 * notification_v1 and keeps the text. loadFromStore reads that text back, rebuilds the item and
 * copies the command's message id onto it.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import com.vivo.push.MessageBundle;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.NotificationSerializer;

public final class OnNotifyArrivedCommand extends PushCommand
{
    protected InsideNotificationItem notificationItem;
    private String notificationJson;

    @Override
    public final String toString()
    {
        return "OnNotifyArrivedCommand";
    }

    public OnNotifyArrivedCommand()
    {
        super(4);
    }

    public final InsideNotificationItem getNotificationItem()
    {
        return this.notificationItem;
    }

    public final String getNotificationJson()
    {
        // Uses the stored JSON when it is present; otherwise it serializes the item on demand, or
        // returns null when there is no item.
        if (TextUtils.isEmpty(this.notificationJson))
        {
            if (this.notificationItem == null)
            {
                return null;
            }
            return NotificationSerializer.serialize(this.notificationItem);
        }
        return this.notificationJson;
    }

    public final boolean isNoShowOnForeground()
    {
        // False when no item has been set or loaded.
        return this.notificationItem != null && this.notificationItem.isNoShowOnForeground();
    }

    @Override
    protected final void saveToStore(MessageBundle messageBundle)
    {
        super.saveToStore(messageBundle);
        this.notificationJson = NotificationSerializer.serialize(this.notificationItem);
        messageBundle.putString("notification_v1", this.notificationJson);
    }

    @Override
    protected final void loadFromStore(MessageBundle messageBundle)
    {
        // Base fields load first, so getMessageId below returns the restored id.
        super.loadFromStore(messageBundle);
        this.notificationJson = messageBundle.getString("notification_v1");
        // An empty or missing entry leaves notificationItem unchanged.
        if (!TextUtils.isEmpty(this.notificationJson))
        {
            this.notificationItem = NotificationSerializer.deserialize(this.notificationJson);
            if (this.notificationItem != null)
            {
                this.notificationItem.setMsgId(getMessageId());
            }
        }
    }
}
