package tracking.core.config;

/**
 * 本地保存的配置项及其默认值
 */
public enum ConfigKey {
    /** Events queued before a flush starts by itself. */
    FLUSH_SIZE("flush_size", 20),
    /** Milliseconds between periodic flushes. */
    FLUSH_INTERVAL("flush_interval", 15000);

    final String key;
    final int defaultValue;

    ConfigKey(String key, int defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
