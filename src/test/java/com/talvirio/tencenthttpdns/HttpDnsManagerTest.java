/*
 * Checks HttpDnsManager lookups of localhost, both synchronous and asynchronous; the results
 * asserted are the system resolver's. Synchronous calls return a string or a MiddleIpSetBean, and
 * null for an unknown host. Asynchronous calls report to the response observer from another
 * thread, hence the CopyOnWriteArrayList.
 */
package com.talvirio.tencenthttpdns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvirio.plugin_framework.beab.MiddleIpSetBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsManagerTest {
    @Test
    public void lookupsResolveThroughTheSystemResolver() {
        HttpDnsManager dns = new HttpDnsManager();
        dns.init(RuntimeEnvironment.getApplication(), "app", "dns-id", "dns-key", "119.29.29.98", false, 1000);
        assertTrue(dns.getAddrByName("localhost").contains("127.0.0.1"));
        MiddleIpSetBean set = dns.getAddrsByName("localhost");
        assertTrue(List.of(set.v4Ips).contains("127.0.0.1"));
        // .invalid is a reserved top-level domain, so resolution fails and getAddrsByName returns
        // null.
        assertNull(dns.getAddrsByName("no-such-host.invalid"));

        List<String> answers = new CopyOnWriteArrayList<>();
        dns.setHttpDnsResponseObserver(answers::add);
        dns.getAddrByNameAsync("localhost");
        dns.getAddrsByNameAsync("localhost");
        Await.until(() -> answers.size() == 2);
        for (String answer : answers) {
            assertTrue(answer, answer.contains("domain:localhost"));
        }
        // Both asynchronous answers, one per call, must name the domain and include 127.0.0.1.
        assertEquals(2, answers.stream().filter(a -> a.contains("127.0.0.1")).count());
    }
}
