/*
 * Abstract contract for HTTPDNS lookups. init takes the credentials, a debug flag and a timeout.
 * The synchronous lookups return one address or a MiddleIpSetBean. The void async variants pair
 * with the IHttpdnsListener registered by setHttpDnsResponseObserver.
 */
package com.talvirio.plugin_framework.Middle;

import android.app.Application;

import com.talvirio.plugin_framework.beab.MiddleIpSetBean;
import com.talvirio.plugin_framework.callback.IHttpdnsListener;

public abstract class IMiddleTencentHttpdns {
    public abstract void init(Application application, String appID, String dnsid, String dnskey, String dnsIp, boolean debug, int timeout);

    public abstract String getAddrByName(String domain);

    public abstract MiddleIpSetBean getAddrsByName(String domain);

    public abstract void setHttpDnsResponseObserver(IHttpdnsListener callback);

    public abstract void getAddrByNameAsync(String domain);

    public abstract void getAddrsByNameAsync(String domain);
}
