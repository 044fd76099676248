package com.bytedance.sdk.open.aweme.core;

/**
 * Stand-in for the Douyin open SDK (no Douyin app here):  the app's log sink.
 */
public interface OpenLogService {
    void d(String key, String msg);

    void i(String key, String msg);

    void w(String key, String msg);

    void e(String key, String msg);
}
