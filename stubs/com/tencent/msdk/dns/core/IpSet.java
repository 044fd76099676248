package com.tencent.msdk.dns.core;

/**
 * Small working replacement for Tencent HTTPDNS: names resolve through the JDK resolver. The addresses of a name.
 */
public class IpSet {
    public final String[] v4Ips;
    public final String[] v6Ips;
    public final String[] ips;

    public IpSet(String[] v4Ips, String[] v6Ips, String[] ips) {
        this.v4Ips = v4Ips;
        this.v6Ips = v6Ips;
        this.ips = ips;
    }

    @Override
    public String toString() {
        return "v4=" + java.util.Arrays.toString(v4Ips) + " v6=" + java.util.Arrays.toString(v6Ips) + " ips=" + java.util.Arrays.toString(ips);
    }
}
