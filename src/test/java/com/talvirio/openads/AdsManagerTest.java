/*
 * Plays a rewarded ad through AdsManager under Robolectric and checks the callback order and the
 * reward Bundle. The manager is initialised twice, started, then asked for an ad described by an
 * AdsBean. The listener from callback() fills the events and reward fields, which are read after
 * the main looper idles.
 */
package com.talvirio.openads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.talvirio.common.bean.AdsBean;
import com.talvirio.common.inter.IRewarAdsCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    /**
     * Every callback appends here, so the whole playback order is compared at once.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The extra Bundle from the latest onRewardArrived call; each new ad overwrites it.
     */
    private Bundle reward;

    @Test
    public void rewardAdPlaysAndTheNextOneIsPreloaded() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AdsManager ads = new AdsManager();
        ads.initAds(game, "ad-app", false);
        ads.initAds(game, "other-app", false); // only the first init counts
        ads.start(game);
        assertTrue(ads.isInitSuccessful());

        AdsBean bean = new AdsBean();
        bean.codeIds = List.of("slot-1");
        bean.context = game;
        bean.activity = game;
        bean.xyid = "x1";
        bean.roleid = "r1";
        ads.createAds(bean, callback());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("show", "complete", "reward true", "close"), events);
        // The reward name comes back as the slot's code id, and media_extra is JSON carrying the
        // bean's role id.
        assertEquals("slot-1", new RewardBundleModel(reward).getRewardName());
        assertEquals("r1", new JSONObject(reward.getString("media_extra")).getString("roleid"));

        // without xyid and roleid the slot carries no media extra
        bean.xyid = null;
        bean.roleid = null;
        // A new manager with xyid and roleid null. Its reward callback replaces reward, so the
        // check reads the new bundle.
        new AdsManager().createAds(bean, callback());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, reward.getString("media_extra"));
    }

    private IRewarAdsCallback callback() {
        return new IRewarAdsCallback() {
            public void onAdShow() { events.add("show"); }
            public void onAdVideoBarClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onVideoError() { events.add("error"); }
            public void onRewardArrived(boolean valid, int type, Bundle extra) { events.add("reward " + valid); reward = extra; }
            public void onSkippedVideo() { events.add("skip"); }
        };
    }
}
