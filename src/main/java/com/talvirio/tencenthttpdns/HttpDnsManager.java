/*
 * Wraps the Tencent HTTPDNS resolver singleton behind the framework's middle-layer interface. init
 * must run first with the app and DNS credentials. After that, lookups are either synchronous,
 * returning an address string or a framework IpSet bean, or asynchronous. An asynchronous lookup
 * is tagged with its start time in milliseconds, and the observer set with
 * setHttpDnsResponseObserver parses that tag to report how long resolution took.
 */
package com.talvirio.tencenthttpdns;

import android.app.Application;
import android.util.Log;

import com.tencent.msdk.dns.HttpDnsResponseObserver;
import com.tencent.msdk.dns.MSDKDnsResolver;
import com.tencent.msdk.dns.core.IpSet;
import com.talvirio.plugin_framework.Middle.IMiddleTencentHttpdns;
import com.talvirio.plugin_framework.beab.MiddleIpSetBean;
import com.talvirio.plugin_framework.callback.IHttpdnsListener;

public class HttpDnsManager extends IMiddleTencentHttpdns {
    /**
     * 初始化httpdns
     * @param application 上下文
     * @param appID 应用id
     * @param dnsid dnsid
     * @param dnskey dnskey
     * @param dnsIp dns服务器IP
     * @param debug debug
     * @param timeout 超时时间
     */
    @Override
    public void init(Application application, String appID, String dnsid, String dnskey, String dnsIp, boolean debug, int timeout) {
        Log.d("Gsdk", "初始化httpdns");
        MSDKDnsResolver.getInstance().init(application, appID, dnsid, dnskey, dnsIp, debug, timeout);
    }

    /**
     * 根据域名获取ip
     * @param domain 域名
     * @return 返回IP地址
     */
    @Override
    public String getAddrByName(String domain) {
        Log.d("Gsdk","获取httpdns-ip");
        return MSDKDnsResolver.getInstance().getAddrByName(domain);
    }

    /**
     * 根据域名获取ip
     * @param domain 域名
     * @return 返回ipset
     */
    @Override
    public MiddleIpSetBean getAddrsByName(String domain) {
        // Stays null when the resolver returns no IpSet, so callers must check for null before
        // reading the IPv4, IPv6 or combined lists.
        MiddleIpSetBean ipSetBean = null;
        IpSet ips = MSDKDnsResolver.getInstance().getAddrsByName(domain);
        if (ips != null) {
            ipSetBean = new MiddleIpSetBean(ips.v4Ips, ips.v6Ips, ips.ips);
        }
        return ipSetBean;
    }

    /**
     * 设置异步解析结果的回调
     * @param callback callback
     */
    @Override
    public void setHttpDnsResponseObserver(final IHttpdnsListener callback) {
        MSDKDnsResolver.getInstance().setHttpDnsResponseObserver(new HttpDnsResponseObserver() {
            @Override
            public void onHttpDnsResponse(String tag, String domain, Object ipResultSemicolonSep) {
                // The tag is the start time written by the async methods below, e.g. tag "1000"
                // with current time 1250 gives elapse 250; a tag that is not a number would make
                // parseLong throw.
                long cost = System.currentTimeMillis() - Long.parseLong(tag);
                String content = "[[getAddrByNameAsync]]:" + "ASYNC:::" +
                        ipResultSemicolonSep + ", domain:" + domain + ", tag:" + tag + ", elapse:" + cost;
                // The callback is dereferenced without a check, so a non-null listener must be
                // passed in.
                callback.onHttpDnsResponse(content);
            }
        });
    }

    /**
     * 根据域名异步获取ip
     * @param domain 域名
     */
    @Override
    public void getAddrByNameAsync(String domain) {
        // Passes the current time as the tag so the observer can compute the elapsed time.
        MSDKDnsResolver.getInstance().getAddrByNameAsync(domain, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 根据域名异步获取ip
     * @param domain 域名
     */
    @Override
    public void getAddrsByNameAsync(String domain) {
        MSDKDnsResolver.getInstance().getAddrsByNameAsync(domain, String.valueOf(System.currentTimeMillis()));
    }
}
