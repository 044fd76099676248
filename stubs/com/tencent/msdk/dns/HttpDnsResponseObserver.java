package com.tencent.msdk.dns;

/**
 * Small working replacement for Tencent HTTPDNS: names resolve through the JDK resolver. Receives asynchronous lookups' results.
 */
public interface HttpDnsResponseObserver {
    void onHttpDnsResponse(String tag, String domain, Object ipResult);
}
