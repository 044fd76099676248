/*
 * Tests the push service from SkyPushAgent in two ways: against two content providers registered
 * under fixed authorities, and through broadcasts to PushReceiver that reach the callback. The
 * callback set in setUp appends one string per call to calls, so assertions compare the exact
 * ordered list. Without the providers the rid reads empty and push reads paused. With them,
 * register and unregister report through the callback once the main looper is idled.
 */
package com.solmevia.push.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.solmevia.mscoreservice.BadgeProvider;
import com.solmevia.mscoreservice.PushProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private final List<String> calls = new ArrayList<>();
    private Context context;
    private IPushService push;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        push = SkyPushAgent.getPushService();
        // Set before each test; calls is a fresh list per test instance, so indexes start at 0.
        push.setPushCallback(new IPushCallback() {
            public void onReceivePassThroughMessage(String id, String data) { calls.add("pass " + id + " " + data); }
            public void onRegister(String rid) { calls.add("register " + rid); }
            public void onRegisterError(int code, String msg) { calls.add("registerError " + code + " " + msg); }
            public void onUnRegister(String rid) { calls.add("unregister " + rid); }
            public void onUnRegisterError(int code, String msg) { calls.add("unregisterError " + code + " " + msg); }
            public void onNotificationMessageArrived(String id, String data) { calls.add("arrived " + id + " " + data); }
            public void onNotificationMessageClicked(int type, String id, String data) { calls.add("clicked " + type + " " + id + " " + data); }
            public void onNotificationMessageCancel(String id, String data) { calls.add("cancel " + id + " " + data); }
        });
    }

    @Test
    public void pushServiceCallsReachTheServiceProviders() {
        // Registers both providers under their authorities, so service calls reach them.
        Robolectric.setupContentProvider(PushProvider.class, "com.solmevia.push.provider");
        Robolectric.setupContentProvider(BadgeProvider.class, "com.solmevia.launcher.badge");
        // isSupportPush stays false even with both providers present.
        assertFalse(push.isSupportPush(context));

        push.register(context);
        // The register result reaches the callback only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        String rid = push.getRid(context);
        assertFalse(rid.isEmpty());
        assertEquals("register " + rid, calls.get(0));

        push.pausePush(context);
        assertFalse(push.isPushResume(context));
        push.resumePush(context);
        assertTrue(push.isPushResume(context));

        // Both badge calls succeed once the badge provider is registered.
        assertTrue(push.setAppBadgeCount(context, 5, "Main"));
        assertTrue(push.setAppDiffBadgeCount(context, 2, "Main"));

        push.unregister(context);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("unregister " + rid, calls.get(1));
        // After unregister the rid reads empty again.
        assertEquals("", push.getRid(context));
    }

    @Test
    public void withoutTheServiceProvidersCallsAnswerEmpty() {
        // No providers are set up in this test, so the calls return empty or false.
        assertEquals("", push.getRid(context));
        assertFalse(push.isPushResume(context));
    }

    @Test
    public void eachBroadcastMessageTypeReachesTheCallback() {
        // Types 1, 10, 11 and 12 map to pass-through, arrived, clicked and cancel; 21 to 23 are
        // reported as clicks carrying their type.
        send(1, null, 0, null);
        send(10, null, 0, null);
        send(11, null, 0, null);
        send(12, null, 0, null);
        send(21, null, 0, null);
        send(22, null, 0, null);
        send(23, null, 0, null);
        // Type 31 with a rid registers; with no rid it reports a register error, even when the
        // error code is 0.
        send(31, "r1", 0, null);
        send(31, null, 0, "no rid");
        send(31, null, 5, "denied");
        // Type 32 follows the same rule for unregister.
        send(32, "r1", 0, null);
        send(32, null, 6, "busy");
        assertEquals(List.of("pass m d", "arrived m d", "clicked 11 m d", "cancel m d",
                "clicked 21 m d", "clicked 22 m d", "clicked 23 m d", "register r1",
                "registerError 0 no rid", "registerError 5 denied", "unregister r1",
                "unregisterError 6 busy"), calls);
    }

    private void send(int type, String rid, int errorCode, String errorMsg) {
        // An explicit class name delivers the broadcast straight to PushReceiver.
        Intent intent = new Intent().setClassName(context, PushReceiver.class.getName())
                .putExtra("key_message_type", type)
                .putExtra(SkyPushAgent.KEY_MESSAGE_ID, "m")
                .putExtra(SkyPushAgent.KEY_APP_DATA, "d")
                .putExtra("key_rid", rid)
                .putExtra("key_error_code", errorCode)
                .putExtra("key_error_msg", errorMsg);
        context.sendBroadcast(intent);
        // Idling runs the receiver's onReceive before send returns, which keeps calls in send
        // order.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
