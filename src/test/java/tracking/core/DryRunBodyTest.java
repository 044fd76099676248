/*
 * Checks that a DryRunBody made with a token and a trace id puts, in its first postback_list
 * entry, that trace id and the KEY_ACTIVE action as "key_active".
 */
package tracking.core;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DryRunBodyTest {
    @Test
    public void postbackListCarriesTraceIdAndAction() throws Exception {
        DryRunBody body = new DryRunBody("token-1", "trace-9");
        body.setActionType(DryRunAction.KEY_ACTIVE);
        JSONObject entry = body.toJson().getJSONArray("postback_list").getJSONObject(0);
        assertEquals("trace-9", entry.getString("trace_id"));
        assertEquals("key_active", entry.getString("action"));
    }
}
