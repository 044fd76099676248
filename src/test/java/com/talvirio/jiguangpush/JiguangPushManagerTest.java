/*
 * Checks that JiguangPushManager passes a registration token to its callback only when
 * registration succeeds. A call with an empty app key yields nothing, while one with a key yields
 * exactly one non-empty token once the main looper is idled.
 */
package com.talvirio.jiguangpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JiguangPushManagerTest {
    @Test
    public void registrationHandsOnTheTokenOnlyOnSuccess() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        JiguangPushManager push = new JiguangPushManager();
        List<String> tokens = new ArrayList<>();
        // The empty app key is the failing case; its callback must not run, so only one token is
        // collected.
        push.registerToken(game, "app", "", "secret", false, tokens::add);
        push.registerToken(game, "app", "app-key", "secret", false, tokens::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tokens.size());
        assertFalse(tokens.get(0).isEmpty());
    }
}
