/*
 * A single callback that carries a lookup result as one string.
 */
package com.talvirio.plugin_framework.callback;

/**
 * HTTPDNS 异步解析结果
 */
public interface IHttpdnsListener {
    void onHttpDnsResponse(String content);
}
