/*
 * Holds resolved addresses as separate IPv4, IPv6 and combined arrays; the arrays are stored as
 * given, not copied.
 */
package com.talvirio.plugin_framework.beab;

/**
 * HTTPDNS 解析到的地址集合
 */
public class MiddleIpSetBean {
    public final String[] v4Ips;
    public final String[] v6Ips;
    public final String[] ips;

    public MiddleIpSetBean(String[] v4Ips, String[] v6Ips, String[] ips) {
        this.v4Ips = v4Ips;
        this.v6Ips = v6Ips;
        this.ips = ips;
    }
}
