/*
 * Checks the Douyin login path. onLogin sends an authorisation request for user_info that names
 * DouYinEntryActivity as its local entry. Each intent delivered to that activity turns into one
 * listener call. Three deliveries follow in order: a response with an auth code, a refused
 * response, and an intent carrying no response.
 */
package com.quavoto.sdk.login.other.douyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.talvirio.common.inter.IOtherLoginListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DouYinLoginManagerTest {
    /**
     * The listener appends one string per call, so the final assertion checks both content and
     * order.
     */
    private final List<String> results = new ArrayList<>();

    @Test
    public void loginAsksForAuthorisationAndTheEntryReportsTheResponse() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        DouYinLoginManager douyin = new DouYinLoginManager();
        douyin.init(game, new JSONObject().put("dy_client_key", "dy-key"));

        douyin.onLogin(game, new IOtherLoginListener() {
            public void success(JSONObject result) { results.add("success " + result.optString("code")); }
            public void failed(int code, String msg) { results.add("failed " + code + " " + msg); }
        });
        // The newest recorded request is the one this onLogin made.
        List<Authorization.Request> requests = DouYinOpenApiFactory.requests();
        Authorization.Request request = requests.get(requests.size() - 1);
        assertEquals("user_info", request.scope);
        assertEquals(DouYinEntryActivity.class.getName(), request.callerLocalEntry);

        Authorization.Response ok = new Authorization.Response();
        ok.authCode = "dy-code";
        // A successful response ends with the entry activity finishing.
        assertTrue(deliver(DouYinOpenApiFactory.putResponse(new Intent(), ok)).isFinishing());
        Authorization.Response refused = new Authorization.Response();
        refused.errorCode = -2;
        refused.errorMsg = "cancelled";
        deliver(DouYinOpenApiFactory.putResponse(new Intent(), refused));
        // An intent with no response reports failure code -1 with a generic message.
        deliver(new Intent());

        assertEquals(List.of("success dy-code", "failed -2 cancelled", "failed -1 登录异常，请选择其他方式登录"), results);
    }

    /**
     * Only onCreate runs, which is enough for the entry activity to handle the intent.
     */
    private static DouYinEntryActivity deliver(Intent intent) {
        return Robolectric.buildActivity(DouYinEntryActivity.class, intent).create().get();
    }
}
