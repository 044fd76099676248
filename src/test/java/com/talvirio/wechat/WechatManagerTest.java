/*
 * Tests WechatManager against WXApiStandIn, which records sent requests, and XhhdEntryActivity,
 * which receives WeChat responses carried in an intent. Before each test, setUp starts the
 * StandInServer, which serves thumbnails and the share list, and creates the WeChat API with app
 * id "wx-app". last() reads the newest request sent, and deliver() builds the entry activity with
 * a response so that the manager's listeners fire.
 */
package com.talvirio.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.talvirio.wechat.impl.Constants;
import com.talvirio.wechat.impl.XhhdEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.WXApiStandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class WechatManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Results from shareMedia and from share responses, in arrival order.
     */
    private final List<Boolean> shares = new ArrayList<>();
    private StandInServer server;
    private WechatManager wechat;

    @Before
    public void setUp() {
        server = StandInServer.start();
        wechat = new WechatManager();
        wechat.createWXApi(app, "wx-app");
    }

    @Test
    public void loginAsksWeChatAndTheAuthResponseReachesTheListener() throws Exception {
        JSONObject[] auth = new JSONObject[1];
        // onLogin stores the app id in Constants and shows the install-prompt toast. It still
        // sends an auth request, whose scope is then checked.
        wechat.onLogin((status, result) -> auth[0] = result);
        assertEquals("wx-app", Constants.appid);
        assertEquals("请先安装微信客户端后再登录", ShadowToast.getTextOfLatestToast());
        SendAuth.Req req = (SendAuth.Req) last();
        assertEquals("snsapi_userinfo,snsapi_friend,snsapi_message", req.scope);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code";
        resp.lang = "zh_CN";
        resp.state = "none";
        resp.url = "wx://back";
        // Every field of the SendAuth.Resp goes into the listener's JSON unchanged, and the entry
        // activity finishes after handing it on.
        XhhdEntryActivity entry = deliver(new Intent(app, XhhdEntryActivity.class), resp);
        assertEquals("auth-code", auth[0].getString("code"));
        assertEquals("zh_CN", auth[0].getString("lang"));
        assertEquals("none", auth[0].getString("state"));
        assertEquals("wx://back", auth[0].getString("url"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void shareSendsTheMiniProgramCardWithItsThumbnail() {
        // Mini-program card params: rawId becomes the card's userName and title the message title.
        // imgUrl points at the server's thumbnail, which ends up in thumbData.
        Map<String, String> param = new HashMap<>();
        param.put("url", "https://game.example");
        param.put("rawId", "gh_raw");
        param.put("pagesPath", "pages/index");
        param.put("xyid", "x1");
        param.put("roleId", "r1");
        param.put("serverId", "s1");
        param.put("title", "Join me");
        param.put("imgUrl", server.url() + "/thumb.png?size=300");
        wechat.shareMedia(param, shares::add);
        // The image is fetched asynchronously, so the test waits for the share result.
        Await.until(() -> !shares.isEmpty());

        SendMessageToWX.Req req = (SendMessageToWX.Req) last();
        WXMiniProgramObject card = (WXMiniProgramObject) req.message.mediaObject;
        assertEquals("gh_raw", card.userName);
        assertEquals("Join me", req.message.title);
        assertTrue(req.message.thumbData.length > 0);
        assertTrue(req.transaction.startsWith("miniProgram"));
        // WeChat isn't installed here, so the send itself fails
        assertEquals(List.of(false), shares);

        // without a title, title and image come from an entry of the share list; a list that
        // can't be fetched answers false
        param.remove("title");
        param.remove("imgUrl");
        // dalmetro.server is pointed at port 1 on localhost so that the share-list fetch fails.
        // The saved address is restored in finally, even if shareMedia throws.
        String address = System.getProperty("dalmetro.server");
        System.setProperty("dalmetro.server", "http://127.0.0.1:1");
        try {
            wechat.shareMedia(param, shares::add);
        } finally {
            System.setProperty("dalmetro.server", address);
        }
        Await.until(() -> shares.size() == 2);
        assertEquals(List.of(false, false), shares);
        // With an entry on the server, the next share takes its title from that entry.
        server.addShareContent("From the list", server.url() + "/thumb.png?size=200");
        wechat.shareMedia(param, shares::add);
        Await.until(() -> shares.size() == 3);
        assertEquals("From the list", ((SendMessageToWX.Req) last()).message.title);
    }

    @Test
    public void shareResponsesReachTheShareListener() {
        // Share responses go to Constants.iShareWxListener. errCode 0 maps to true and -2 to
        // false, delivered through an intent naming the com.dalmetro.sdk.wxapi.WXEntryActivity
        // class.
        Constants.iShareWxListener = shares::add;
        for (int errCode : new int[]{0, -2}) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = errCode;
            resp.transaction = "miniProgram1";
            deliver(new Intent().setClassName(app, "com.dalmetro.sdk.wxapi.WXEntryActivity"), resp);
        }
        assertEquals(List.of(true, false), shares);
    }

    /**
     * Puts resp into the intent, creates the entry activity and returns it, so callers can check
     * that it finished.
     */
    private XhhdEntryActivity deliver(Intent intent, com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        return Robolectric.buildActivity(XhhdEntryActivity.class, WXApiStandIn.putResponse(intent, resp)).create().get();
    }

    /**
     * The most recent request WXApiStandIn recorded; throws if none was sent.
     */
    private static BaseReq last() {
        List<BaseReq> sent = WXApiStandIn.sentRequests();
        return sent.get(sent.size() - 1);
    }
}
