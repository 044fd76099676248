package tracking.core.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 每个 token 一份的本地配置（SharedPreferences "tracking_config_" + token）
 */
public class ConfigStorage {
    private final SharedPreferences preferences;

    public ConfigStorage(Context context, String token) {
        preferences = context.getSharedPreferences("tracking_config_" + token, Context.MODE_PRIVATE);
    }

    /** The stored value of the key, or its default. */
    public Object get(ConfigKey key) {
        return preferences.getInt(key.key, key.defaultValue);
    }

    @Override
    public String toString() {
        return "ConfigStorage" + preferences.getAll();
    }
}
