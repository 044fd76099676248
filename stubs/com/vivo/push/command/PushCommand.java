package com.vivo.push.command;

import com.vivo.push.MessageBundle;

/**
 * Small working replacement for vivo push's PushCommand: the base of push commands, which saves
 * and loads the common fields (command code, message id) to and from a MessageBundle.
 */
public abstract class PushCommand {
    private final int commandCode;
    private long messageId;

    protected PushCommand(int commandCode) {
        this.commandCode = commandCode;
    }

    protected void saveToStore(MessageBundle messageBundle) {
        messageBundle.putString("command", String.valueOf(commandCode));
        messageBundle.putString("message_id", String.valueOf(messageId));
    }

    protected void loadFromStore(MessageBundle messageBundle) {
        String id = messageBundle.getString("message_id");
        messageId = id == null ? 0L : Long.parseLong(id);
    }

    public long getMessageId() {
        return messageId;
    }
}
