/*
 * Exercises the Alipay plug-in's PurchaseManager and RealNameVerifyManager under Robolectric.
 * Await.until is used because their results arrive from other threads.
 */
package com.talvirio.purchasealipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.OpenAuthTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class AlipayTest {
    @Test
    public void purchaseHandsTheUnpaidResultOnTheUiThread() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        // purchase returns whether it took the order. Its callback checks that it runs on the main
        // looper and receives code 6001 with the same URL.
        boolean taken = new PurchaseManager().purchase(game, "https://pay.example/order/1", (url, code) -> {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            results.add(code + " " + url);
        });
        assertTrue(taken);
        Await.until(() -> !results.isEmpty());
        assertEquals(List.of("6001 https://pay.example/order/1"), results);
    }

    @Test
    public void realVerifyAnswersTheNewestCallback() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        RealNameVerifyManager verify = new RealNameVerifyManager();
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        // Two verifications back to back: only the second callback hears answers, twice, each of
        // type OK and with different auth_codes. The newer callback thus replaces the older one.
        verify.realVerify(game, "https://auth.example/a", "game", (type, memo, bundle) -> first.add(type + ""));
        verify.realVerify(game, "https://auth.example/b", "game", (type, memo, bundle) -> second.add(type + " " + bundle.getString("auth_code")));
        Await.until(() -> second.size() == 2);
        assertTrue(first.isEmpty());
        assertTrue(second.get(0).startsWith(OpenAuthTask.OK + " "));
        assertTrue(!second.get(0).equals(second.get(1)));
    }
}
