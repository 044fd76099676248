/*
 * Tests EngineConfig's instance-per-name lookup, its settings read from shared preferences, its
 * device id shared across instances, and its hash-based sampling. It then checks InitializeBody's
 * JSON with and without history info.
 */
package tracking.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EngineConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void oneInstancePerNameWithStoredSettingsAndAStableDeviceId() {
        EngineConfig config = EngineConfig.createInstance(context, "tok en", "my app");
        // The test expects "my app" and "myapp" to resolve to the same instance, with the second
        // token not creating a new config, while a distinct name gives a new one.
        assertSame(config, EngineConfig.createInstance(context, "other", "myapp"));
        assertNotSame(config, EngineConfig.getInstance(context, "another"));

        // The preferences file is named tracking_config_ plus the instance name. It is written
        // with commit before the first getInstance for "stored", so that instance loads flush size
        // 5 and interval 1000.
        context.getSharedPreferences("tracking_config_stored", Context.MODE_PRIVATE).edit()
                .putInt("flush_size", 5).putInt("flush_interval", 1000).commit();
        EngineConfig stored = EngineConfig.getInstance(context, "stored");
        assertEquals(5, stored.getFlushSize());
        assertEquals(1000, stored.getFlushInterval());

        // The device id is per app, not per instance: both configs report it, and it is stored as
        // device_id in tracking_context.
        String deviceId = config.getDeviceId();
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, stored.getDeviceId());
        assertEquals(deviceId, context.getSharedPreferences("tracking_context", Context.MODE_PRIVATE)
                .getString("device_id", null));

        // "" hashes to 0, so it falls outside the sample; "a" hashes to 97
        assertFalse(config.shouldSample(""));
        assertTrue(config.shouldSample("a"));
    }

    @Test
    public void initializeBodyWithAndWithoutHistory() throws Exception {
        InitializeBody body = new InitializeBody("client", "sdk", "channel", 7, true);
        JSONObject json = body.toJson();
        assertEquals("client", json.getString("client_id"));
        assertEquals(7, json.getInt("version"));
        assertTrue(json.getBoolean("need_return_attribution"));
        // history_info is left out of the JSON until setHistoryInfo is called.
        assertFalse(json.has("history_info"));

        body.setHistoryInfo("partner", 1700000000L);
        JSONObject history = body.toJson().getJSONObject("history_info");
        assertEquals("partner", history.getString("company"));
        assertEquals(1700000000L, history.getLong("create_time"));
    }
}
