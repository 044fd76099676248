/*
 * Holds the SDK settings for one named instance, cached in a static map per application context
 * and name, so repeated createInstance calls return the same object. On first creation it derives
 * the event and config URLs from a base URL and the token, creates a ConfigStorage for the token,
 * and gets the context's ContextConfig for the device id. Flush size and interval are read from
 * storage on each call, and the disabled-event set is read under a read-write lock. mode, name and
 * allowDebug are volatile so other threads see updates.
 */
package tracking.core;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.net.ssl.SSLSocketFactory;

import tracking.core.config.ConfigKey;
import tracking.core.config.ConfigStorage;
import tracking.core.encrypt.EncryptionKey;
import tracking.core.utils.JsonUtils;

/**
 * SDK 的配置信息
 * <p>
 * SDK 会在每个 Context 下为每个名称配置一个单例实例，可通过 getInstance 或 createInstance 获取。
 */

@SuppressWarnings("unused")
public class EngineConfig {

    // 每个 Context 下的实例，以名称为 key
    private static final Map<Context, Map<String, EngineConfig>> instances = new HashMap<>();

    /**
     * Always the application context, so a cached config keeps no activity alive.
     */
    final Context context;
    final String token;
    /* package */ boolean enableEncrypt = false; // SDK 加密开关
    /**
     * Names of events that must not be uploaded; isEventDisabled reads it under
     * disabledEventsLock.
     */
    private final Set<String> disabledEvents = new HashSet<>();
    private final ReadWriteLock disabledEventsLock = new ReentrantReadWriteLock();
    private final ConfigStorage configStoragePlugin;
    private final ContextConfig contextConfig; // 包含 DeviceId
    private final String configUrl;
    private final String serverUrl; // map to mEventUrl
    private boolean enableMultiProcess; // 多进程上报开关
    private EncryptionKey secretKey;
    /**
     * NORMAL by default; isDebug and isNormalMode compare against it.
     */
    private volatile Mode mode = Mode.NORMAL;
    private volatile boolean allowDebug;
    private volatile String name;
    @SuppressWarnings("FieldCanBeLocal")
    private SSLSocketFactory sslSocketFactory;
    /**
     * Bit mask for shouldSample; 255 keeps the low eight bits of the hash.
     */
    private int networkType = 255;
    /**
     * Null means getTimeZone falls back to the system default.
     */
    private TimeZone defaultTimeZone;

    /**
     * 通过 token 和  BaseUrl 初始化 SDK 配置
     *
     * @param context  App 的 Context 上下文
     * @param token    您的 token
     * @param baseUrl  Server base URL
     */
    private EngineConfig(Context context, String token, String baseUrl) {

        this.context = context.getApplicationContext();
        contextConfig = ContextConfig.getInstance(this.context);
        this.token = token;
        // The base URL is concatenated as given: with base B ending in '/' and token abc,
        // serverUrl is B + "event/collect/?access_token=abc", and configUrl carries the token as
        // appid.
        this.serverUrl = baseUrl + "event/collect/?access_token=" + token;
        this.configUrl = baseUrl + "/config?appid=" + token;
        this.configStoragePlugin = new ConfigStorage(this.context, token);
        this.enableMultiProcess = false;
    }

    /**
     * Returns the shared instance.
     *
     * @param context Application 的 Context 上下文
     * @param token   您的 token
     * @return 配置对象
     */
    public static EngineConfig getInstance(Context context, String token) {
        // The token doubles as the instance name, so every call with the same token shares one
        // config.
        return createInstance(context, token, token);
    }

    public static EngineConfig createInstance(Context context, String token, String name) {
        Context appContext = context.getApplicationContext();
        // Lookup and creation happen under the map's lock, so concurrent first calls build only
        // one instance.
        synchronized (instances) {
            Map<String, EngineConfig> configMap = instances.get(appContext);
            if (null == configMap) {
                configMap = new HashMap<>();
                instances.put(appContext, configMap);
            }
            //key有可能含有空格，做一下清洗
            token = token.replace(" ", "");
            // Spaces are stripped from both values, so the names " a b" and "ab" share an
            // instance, and tokens in URLs contain no spaces.
            name = name.replace(" ", "");
            EngineConfig instance = configMap.get(name);
            if (null == instance) {
                // The base URL is the system property dalmetro.server when it is set, else the
                // built-in default, followed by the API path.
                instance = new EngineConfig(appContext, token, System.getProperty("dalmetro.server", "https://backend.tracking.example") + "/event_center/api/v1/");
                instance.setName(name);
                configMap.put(name, instance);
            }
            return instance;
        }
    }

    private void setName(String name) {
        this.name = name;
    }

    /**
     * 获取当前时区
     */
    public synchronized TimeZone getTimeZone() {
        // 如果没有配置，则使用系统默认
        return defaultTimeZone == null ? TimeZone.getDefault() : defaultTimeZone;
    }

    // local storage
    int getFlushSize() {
        // Cast and unboxed; the stored value must be a non-null Integer or this throws.
        return (Integer) configStoragePlugin.get(ConfigKey.FLUSH_SIZE);
    }

    int getFlushInterval() {
        return (Integer) configStoragePlugin.get(ConfigKey.FLUSH_INTERVAL);
    }

    // device_id 获取
    String getDeviceId() {
        return contextConfig.getDeviceId();
    }

    public Mode getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public synchronized SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public EncryptionKey getSecretKey() {
        return secretKey;
    }

    /* package */ String getServerUrl() {
        return serverUrl;
    }

    // 判断是否开启 DEBUG 模式
    boolean isDebug() {
        return Mode.DEBUG.equals(mode);
    }

    //判断指定事件是否开启上传
    boolean isEventDisabled(String eventName) {
        // The read lock lets several threads check at once.
        disabledEventsLock.readLock().lock();
        try {
            // 判断指定事件是不是在禁止上传的集合中，如果在，则不允许上传
            return disabledEvents.contains(eventName);
        } finally {
            disabledEventsLock.readLock().unlock();
        }
    }

    // 多进程开关是否开启
    public boolean isEnableMultiProcess() {
        return enableMultiProcess;
    }

    // 是否正常模式
    boolean isNormalMode() {
        return Mode.NORMAL.equals(mode);
    }

    synchronized boolean shouldSample(String distinctId) {
        // Example: a hash of 5 gives 5 & 255 = 5, so the id is sampled; a hash of 0x100 gives 0,
        // so it is not.
        return (JsonUtils.hash(distinctId) & networkType) != 0; // 判断返回值是否为 0
    }

    // 是否支持加密
    boolean isEncryptSupported() {
        // Returns false regardless of enableEncrypt.
        return false;
    }

    public enum Mode {
        NORMAL,
        DEBUG
    }

    @Override
    public String toString() {
        return "GEConfig{" +
                "mDisabledEvents=" + disabledEvents +
                ", mDisabledEventsLock=" + disabledEventsLock +
                ", mConfigStoragePlugin=" + configStoragePlugin +
                ", mMode=" + mode +
                ", mAllowedDebug=" + allowDebug +
                ", name='" + name + '\'' +
                ", mNetworkType=" + networkType +
                ", mContextConfig=" + contextConfig +
                ", mServerUrl='" + serverUrl + '\'' +
                ", mConfigUrl='" + configUrl + '\'' +
                ", mEnableMultiProcess=" + enableMultiProcess +
                ", secreteKey=" + secretKey +
                ", mToken='" + token + '\'' +
                ", mContext=" + context +
                ", mEnableEncrypt=" + enableEncrypt +
                ", mSSLSocketFactory=" + sslSocketFactory +
                ", mDefaultTimeZone=" + defaultTimeZone +
                '}';
    }
}
