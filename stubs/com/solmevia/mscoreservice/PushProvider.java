package com.solmevia.mscoreservice;

import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Plain stand-in for the push service app's provider {@code content://com.solmevia.push.provider}
 * (the on-device service can't be had here). It keeps one app's registration and push switch in
 * memory, and answers register/unregister with the broadcast the service sends to the app's
 * PushReceiver.
 */
public class PushProvider extends CallOnlyProvider {
    private String rid = "";
    private boolean resume = true;

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle reply = new Bundle();
        String packageName = getContext().getPackageName();
        switch (method) {
            case "register":
                rid = UUID.nameUUIDFromBytes(packageName.getBytes(StandardCharsets.UTF_8)).toString();
                notifyApp(packageName, 31, rid);
                break;
            case "unregister":
                notifyApp(packageName, 32, rid);
                rid = "";
                break;
            case "get_rid":
                reply.putString("rid", rid);
                break;
            case "resumePush":
                resume = true;
                break;
            case "pausePush":
                resume = false;
                break;
            case "isPushResume":
                reply.putInt("resume", resume ? 1 : 0);
                break;
            default:
                throw new IllegalArgumentException("unknown method " + method);
        }
        return reply;
    }

    private void notifyApp(String packageName, int type, String rid) {
        Intent intent = new Intent().setClassName(packageName, "com.solmevia.push.sdk.PushReceiver");
        intent.putExtra("key_message_type", type);
        intent.putExtra("key_rid", rid);
        getContext().sendBroadcast(intent);
    }
}
