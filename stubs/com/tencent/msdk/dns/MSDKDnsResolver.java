package com.tencent.msdk.dns;

import android.content.Context;

import com.tencent.msdk.dns.core.IpSet;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Small working replacement for Tencent HTTPDNS: names resolve through the JDK resolver.
 * getAddrByName answers the addresses joined by ";" ("" when the name doesn't resolve);
 * getAddrsByName answers them split into IPv4 and IPv6 (null when the name doesn't resolve). The
 * asynchronous lookups answer the observer from a background thread.
 */
public class MSDKDnsResolver {
    private static final MSDKDnsResolver INSTANCE = new MSDKDnsResolver();

    private volatile HttpDnsResponseObserver observer;

    public static MSDKDnsResolver getInstance() {
        return INSTANCE;
    }

    /**
     * This stub ignores every argument, unlike HTTPDNS, whose init configures the service; lookups
     * here always go through the JDK resolver.
     */
    public void init(Context context, String appId, String dnsId, String dnsKey, String dnsIp, boolean debug, int timeout) {
    }

    public void setHttpDnsResponseObserver(HttpDnsResponseObserver observer) {
        this.observer = observer;
    }

    public String getAddrByName(String domain) {
        IpSet set = getAddrsByName(domain);
        return set == null ? "" : String.join(";", set.ips);
    }

    public IpSet getAddrsByName(String domain) {
        try {
            List<String> v4 = new ArrayList<>();
            List<String> v6 = new ArrayList<>();
            List<String> all = new ArrayList<>();
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                (address instanceof Inet4Address ? v4 : v6).add(address.getHostAddress());
                all.add(address.getHostAddress());
            }
            return new IpSet(v4.toArray(new String[0]), v6.toArray(new String[0]), all.toArray(new String[0]));
        } catch (Exception e) {
            return null;
        }
    }

    public void getAddrByNameAsync(String domain, String tag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                answer(tag, domain, getAddrByName(domain));
            }
        }, "httpdns").start();
    }

    public void getAddrsByNameAsync(String domain, String tag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                answer(tag, domain, getAddrsByName(domain));
            }
        }, "httpdns").start();
    }

    private void answer(String tag, String domain, Object result) {
        HttpDnsResponseObserver target = observer;
        if (target != null) {
            target.onHttpDnsResponse(tag, domain, result);
        }
    }
}
