package tracking.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    private StandInServer server;
    private String appId;

    /**
     * Has neither a screen URL nor an annotation, so its view is identified only by its canonical
     * class name.
     */
    public static class PlainActivity extends Activity {
    }

    /**
     * Supplies both the $url and the extra properties ("level" 3) that its $AppView event must
     * carry.
     */
    public static class PageActivity extends Activity implements ScreenPage {
        @Override
        public String getScreenUrl() {
            return "page://home";
        }

        @Override
        public JSONObject getTrackProperties() {
            try {
                return new JSONObject().put("level", 3);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Gets its $url from the annotation alone, with no interface.
     */
    @ScreenAnnotation(url = "page://annotated")
    public static class AnnotatedActivity extends Activity {
    }

    @Before
    public void setUp() {
        server = StandInServer.start();
        appId = "app" + System.nanoTime();
    }

    @Test
    public void trackedEventsReachTheCollectorOnFlush() throws Exception {
        EventTracker tracker = new EventTracker(RuntimeEnvironment.getApplication(), appId);
        tracker.track("level_up", new JSONObject().put("level", 2));
        FirstCheckEvent first = new FirstCheckEvent("first_pay", new JSONObject());
        first.setFirstCheckId("check-1");
        tracker.track(first);
        // With no id set, the test expects $first_check_id to fall back to the device id, and null
        // properties are accepted.
        tracker.track(new FirstCheckEvent("first_open", null));
        tracker.track(new OverwriteEvent("role", new JSONObject().put("name", "hero"), "ev-9"));
        tracker.flush();

        List<JSONObject> events = awaitEvents(4);
        JSONObject levelUp = events.get(0);
        assertEquals("level_up", levelUp.getString("event"));
        assertEquals("track", levelUp.getString("type"));
        assertEquals(2, levelUp.getJSONObject("properties").getInt("level"));
        assertEquals(appId, levelUp.getJSONObject("properties").getString("$app_id"));
        assertEquals(appId, levelUp.getString("access_token"));
        assertEquals("check-1", events.get(1).getString("$first_check_id"));
        assertEquals(tracker.config.getDeviceId(), events.get(2).getString("$first_check_id"));
        JSONObject overwrite = events.get(3);
        assertEquals("track_overwrite", overwrite.getString("type"));
        assertEquals("ev-9", overwrite.getString("$event_id"));
        assertEquals("hero", overwrite.getJSONObject("properties").getString("name"));
    }

    @Test
    public void lifecycleIsTrackedThroughActivities() throws Exception {
        EventTracker tracker = new EventTracker(RuntimeEnvironment.getApplication(), appId);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open")).putExtra("from", "push");
        ActivityController<PlainActivity> plain = Robolectric.buildActivity(PlainActivity.class, intent).setup();
        ActivityController<PageActivity> page = Robolectric.buildActivity(PageActivity.class).setup();
        // Trace: plain setup gives $AppStart and $AppView, page setup gives $AppView, and
        // annotated setup gives $AppView. Once page and annotated also stop, no activity is left
        // running.
        plain.pause().stop();
        ActivityController<AnnotatedActivity> annotated = Robolectric.buildActivity(AnnotatedActivity.class).setup();
        page.pause().stop();
        annotated.pause().stop();
        // Advancing the main looper 5 seconds while in the background produces $AppEnd, and the
        // next start reports $background_duration 5.0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // This new start is the second $AppStart, with $resume_from_background true, followed by
        // its $AppView, for seven events in all.
        Robolectric.buildActivity(PlainActivity.class).setup();
        tracker.flush();

        List<JSONObject> events = awaitEvents(7);
        List<String> names = new ArrayList<>();
        for (JSONObject event : events) {
            names.add(event.getString("event"));
        }
        assertEquals(List.of("$AppStart", "$AppView", "$AppView", "$AppView", "$AppEnd", "$AppStart", "$AppView"), names);

        JSONObject start = events.get(0).getJSONObject("properties");
        assertFalse(start.getBoolean("$resume_from_background"));
        // $start_reason is a JSON string holding the launching intent's data URI and extras.
        JSONObject reason = new JSONObject(start.getString("$start_reason"));
        assertEquals("game://open", reason.getString("url"));
        assertEquals("push", reason.getJSONObject("data").getString("from"));
        assertEquals(PlainActivity.class.getCanonicalName(), events.get(1).getJSONObject("properties").getString("$screen_name"));
        JSONObject pageView = events.get(2).getJSONObject("properties");
        assertEquals("page://home", pageView.getString("$url"));
        assertEquals(3, pageView.getInt("level"));
        assertEquals("page://annotated", events.get(3).getJSONObject("properties").getString("$url"));
        JSONObject restart = events.get(5).getJSONObject("properties");
        assertTrue(restart.getBoolean("$resume_from_background"));
        assertEquals(5.0, restart.getDouble("$background_duration"), 0.0);
    }

    private List<JSONObject> awaitEvents(int count) throws InterruptedException {
        List<JSONObject> mine = new ArrayList<>();
        // Polls up to 200 times at 50 ms, about 10 seconds, rebuilding the list from the whole
        // server log on each pass.
        for (int i = 0; i < 200 && mine.size() < count; i++) {
            Thread.sleep(50);
            mine.clear();
            for (JSONObject event : server.events()) {
                if (appId.equals(event.optString("access_token"))) {
                    mine.add(event);
                }
            }
        }
        // Fails both when fewer events arrived in time and when more than the expected count
        // arrived.
        assertEquals(count, mine.size());
        return mine;
    }
}
