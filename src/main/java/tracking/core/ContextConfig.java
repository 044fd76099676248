/*
 * getInstance keys instances by application context under a lock, so each app gets one config,
 * built on first use. The constructor loads the stored device id, or creates a random UUID and
 * stores it.
 */
package tracking.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 每个应用 Context 一份的配置：设备 id，首次生成后保存在本地。
 */
class ContextConfig {
    /**
     * Holds every config for the life of the process; keys are application contexts only.
     */
    private static final Map<Context, ContextConfig> instances = new HashMap<>();

    private final String deviceId;

    private ContextConfig(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tracking_context", Context.MODE_PRIVATE);
        String id = preferences.getString("device_id", null);
        // Only the first run for this preferences file creates an id; later runs read it back, so
        // the id persists until the app's data is cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes in the background, and deviceId is set from the local value right away.
            preferences.edit().putString("device_id", id).apply();
        }
        deviceId = id;
    }

    static ContextConfig getInstance(Context context) {
        // Normalising to the application context lets different activities share one entry.
        Context appContext = context.getApplicationContext();
        // The lock makes two first-time callers build only one config.
        synchronized (instances) {
            ContextConfig config = instances.get(appContext);
            if (config == null) {
                config = new ContextConfig(appContext);
                instances.put(appContext, config);
            }
            return config;
        }
    }

    String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "ContextConfig{deviceId='" + deviceId + "'}";
    }
}
