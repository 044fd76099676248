package com.meizu.cloud.pushsdk.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DTest {
    @Test
    public void md5HexWithAndWithoutCharset() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", d.a("abc"));
        // "中" in UTF-8 and in GBK gives different bytes, so different digests
        assertEquals("aed1dfbc31703955e64806b799b67645", d.a("中", "UTF-8"));
        assertEquals("5301da37e5ffca1823a5cef67488d4bf", d.a("中", "GBK"));
        assertNull(d.a("abc", "no-such-charset"));
    }
}
