/*
 * Robolectric tests that drive the channel user, pay and share plugins against a local server
 * started for each test. They check two things: the strings the host records in its reports list,
 * and what the server receives. Each test gets a fresh game id and a cleared DataCenter user. The
 * host, DataCenter and the isAgree flag are shared singletons that carry over between tests. init
 * waits for the init success report, and phoneLogin walks the phone and code pages using the code
 * the server issued. Most assertions compare last(), the newest report.
 */
package com.dalmetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.CenterSession.click;
import static testsupport.CenterSession.openNext;
import static testsupport.CenterSession.type;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.view.ShanYanAuthActivity;
import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.mvp.ui.activity.CrustFragmentActivity;
import com.talvirio.gamesdk.ApiCenterFuse;
import com.talvirio.gamesdk.bean.ShareParams;
import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.channel.XhhdParams;
import com.talvirio.gamesdk.zoo.PayParams;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.WXApiStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.StandInServer;
import testsupport.Await;
import testsupport.CenterSession;

@RunWith(RobolectricTestRunner.class)
public class ChannelPluginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A process-wide singleton, so its reports list and isAgree flag persist from one test to the
     * next.
     */
    private final ApiCenterFuse host = ApiCenterFuse.getInstance();
    private final XhhdDalmetroUser user = new XhhdDalmetroUser();
    private StandInServer server;
    private Activity game;
    private String gameId;

    @Before
    public void setUp() {
        // Started anew for each test; init points the host at it through the Server parameter.
        server = StandInServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // nanoTime makes the game id unique per test, so config set with configureGame in one test
        // does not reach another.
        gameId = "game" + System.nanoTime();
        // Clears the user and real-name flag left in the DataCenter singleton by earlier tests.
        DataCenter.getInstance().setCurrUserBean(null);
        DataCenter.getInstance().setRealNameVerify(false);
    }

    @After
    public void tearDown() {
        // The one-click number is a system property and would otherwise stay set for later tests.
        System.clearProperty("shanyan.number");
    }

    private void init(XhhdParams params) {
        // App_id and Server are put on top of the caller's params, so this test's game id and
        // server always apply.
        host.init(app, game, params.put("App_id", gameId).put("Server", server.url()));
        user.init();
        // Blocks until the host reports init success; a login before that reply fails (see
        // loginBeforeInitAnsweredFailsToTheHost).
        Await.until(() -> host.reports().contains("init true 成功"));
    }

    private String phoneLogin() {
        user.login();
        CrustFragmentActivity phonePage = openNext(CrustFragmentActivity.PAGE_PHONE_LOGIN);
        String mobile = CenterSession.newMobile();
        // The agreement box must be ticked before the login button is clicked.
        click(phonePage, "cb_base_agreement");
        type(phonePage, "et_mobile_login_phone_number", mobile);
        click(phonePage, "btn_mobile_login");
        CrustFragmentActivity codePage = openNext(CrustFragmentActivity.PAGE_VERIFICATION_CODE);
        // The code is read back from the server once it has issued one for this number.
        Await.until(() -> server.lastCode(mobile) != null);
        type(codePage, "et_verification_code", server.lastCode(mobile));
        click(codePage, "btn_verification_code_login");
        Await.until(() -> host.reports().stream().anyMatch(r -> r.startsWith("login ")));
        // The login report carries the xyid and token that DataCenter now holds.
        assertEquals("login " + DataCenter.getInstance().getXyid() + " " + DataCenter.getInstance().getToken(), last());
        return mobile;
    }

    private long activations() {
        // Counts the sdk_activate events the server has received so far.
        return server.events().stream().filter(e -> "sdk_activate".equals(e.optString("event"))).count();
    }

    @Test
    public void appStartTracksAndTheAgreedOneActivatesToo() {
        host.init(app, game, new XhhdParams().put("App_id", gameId).put("Server", server.url()));
        DalmetroGameApplication application = (DalmetroGameApplication) app;
        long before = activations();
        // Without agreement onAppCreate still creates the tracker; after agreement exactly one
        // more sdk_activate is awaited.
        host.isAgree = false;
        application.onAppCreate();
        assertTrue(com.talvirio.center.sdk.plugin.track.UploadTrackSdk.getTracker() != null);
        host.isAgree = true;
        application.onAppCreate();
        Await.until(() -> activations() == before + 1);
        // Reset because isAgree lives on the shared host.
        host.isAgree = false;
    }

    @Test
    public void loginOpensOneClickOrTheFirstPageTheInitConfigChooses() throws Exception {
        System.setProperty("shanyan.number", CenterSession.newMobile());
        init(new XhhdParams().put("Shanyan_app_id", "sy-app"));
        // Runs work that init posted to the main looper before login is called.
        shadowOf(Looper.getMainLooper()).idle();
        user.login();
        assertEquals(ShanYanAuthActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The second init reads this game config: WeChat first, plus anti-addiction status 2.
        server.configureGame(gameId, new JSONObject().put("isWeChatFirst", "1").put("wxAppid", "wx-app")
                .put("isUseWxLogin", true).put("antiAddictionStatus", 2));
        // No Shanyan_app_id this time, so login goes to the first page the config chooses.
        init(new XhhdParams());
        // Status 2 in DataCenter shows the second init loaded the server config.
        assertEquals(2, DataCenter.getInstance().getConfigureBean().antiAddictionBean.status);
        user.login();
        openNext(CrustFragmentActivity.PAGE_WECHAT_LOGIN);
    }

    @Test
    public void loginBeforeInitAnsweredFailsToTheHost() {
        // No wait here, so login runs while the init request is still unanswered.
        host.init(app, game, new XhhdParams().put("App_id", gameId).put("Server", server.url()));
        user.init();
        user.login();
        assertEquals("login failed 初始化未完成，请稍后再试", last());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Waits for the pending init to answer, so it completes inside this test.
        Await.until(() -> host.reports().contains("init true 成功"));
    }

    @Test
    public void switchLoginAndLogoutReachTheHost() {
        init(new XhhdParams());
        phoneLogin();
        user.logout();
        assertEquals("logout", last());
        assertNull(DataCenter.getInstance().getCurrUserBean());
        user.switchLogin();
        // The last report stays logout after switchLogin, which then opens the phone-login page.
        assertEquals("logout", last());
        assertEquals(CrustFragmentActivity.PAGE_PHONE_LOGIN, shadowOf(app).getNextStartedActivity().getIntExtra("fragmentType", 0));
    }

    @Test
    public void roleDataReachesTheServerAndTheCollector() {
        host.init(app, game, new XhhdParams().put("App_id", gameId).put("Server", server.url()));
        ((DalmetroGameApplication) app).onAppCreate();
        init(new XhhdParams());
        phoneLogin();
        String xyid = DataCenter.getInstance().getXyid();
        // The roleId embeds the xyid, which keeps it unique per run.
        user.submitExtraData(new UserExtraData(2, "r-" + xyid, "Hero", "7", "s1", "Server 1"));
        Await.until(() -> server.roles().stream().anyMatch(r -> ("r-" + xyid).equals(r.optString("roleId"))));
        Await.until(() -> server.events().stream().anyMatch(e -> "sdk_role_2".equals(e.optString("event"))
                && ("r-" + xyid).equals(e.optJSONObject("properties").optString("roleId"))));
        // The server's role record is tied to the logged-in xyid.
        assertEquals(xyid, server.roles().stream().filter(r -> ("r-" + xyid).equals(r.optString("roleId"))).findFirst().get().optString("xyid"));
    }

    @Test
    public void exitAsksAndConfirmingTellsTheHost() {
        init(new XhhdParams());
        user.exit();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The confirm click's handlers run on the main looper, so it is idled before the exit
        // report is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("exit", last());
    }

    @Test
    public void payCreatesAnOrderAndTheUnpaidOrFailedResultReachesTheHost() {
        init(new XhhdParams());
        phoneLogin();
        new XhhdDalmetroPay().pay(new PayParams("p1", "60 gems", 600, "r1", "s1", "ext"));
        Await.until(() -> last().startsWith("pay "));
        // The order the server recorded last is the one this pay created; its id must appear in
        // the report.
        String orderId = server.orders().get(server.orders().size() - 1).optString("orderId");
        assertEquals("pay 6001 " + orderId, last());

        // A zero amount reports code 0 with no order id.
        new XhhdDalmetroPay().pay(new PayParams("p1", "60 gems", 0, "r1", "s1", "ext"));
        Await.until(() -> "pay 0 null".equals(last()));
        // Moves the server setting to a loopback port where nothing listens, so the order request
        // fails and the report is -1 with no order.
        System.setProperty(StandInServer.SETTING, "http://127.0.0.1:1");
        new XhhdDalmetroPay().pay(new PayParams("p1", "60 gems", 600, "r1", "s1", "ext"));
        Await.until(() -> "pay -1 null".equals(last()));
    }

    @Test
    public void shareNeedsEveryRequiredFieldThenSendsTheCardWithTheXyid() throws Exception {
        server.configureGame(gameId, new JSONObject().put("wxAppid", "wx-app"));
        init(new XhhdParams());
        phoneLogin();
        XhhdDalmetroShare share = new XhhdDalmetroShare();
        // Baseline count, so only requests sent by this test are compared.
        int sent = WXApiStandIn.sentRequests().size();
        String img = server.url() + "/thumb.png";
        // Each of these four calls leaves out one field: the fourth argument, roleId, serverId,
        // then the URL; none may send a request.
        share.share(new ShareParams(img, "t", "https://game.example", "", "d", "r1", "s1", "pages/i"));
        share.share(new ShareParams(img, "t", "https://game.example", "gh_raw", "d", "", "s1", "pages/i"));
        share.share(new ShareParams(img, "t", "https://game.example", "gh_raw", "d", "r1", "", "pages/i"));
        share.share(new ShareParams(img, "t", "", "gh_raw", "d", "r1", "s1", "pages/i"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sent, WXApiStandIn.sentRequests().size());

        share.share(new ShareParams(img, "t", "https://game.example", "gh_raw", "d", "r1", "s1", "pages/i"));
        Await.until(() -> last().startsWith("share"));
        List<com.tencent.mm.opensdk.modelbase.BaseReq> requests = WXApiStandIn.sentRequests();
        WXMiniProgramObject card = (WXMiniProgramObject) ((SendMessageToWX.Req) requests.get(requests.size() - 1)).message.mediaObject;
        // The card path gets xyid, roleId and serverId appended as a query string.
        assertEquals("pages/i?xyid=" + DataCenter.getInstance().getXyid() + "&roleId=r1&serverId=s1", card.path);
        assertEquals("share false", last());
    }

    @Test
    public void accountCentreNeedsALoginAndCustomerCentreOpensTheService() {
        init(new XhhdParams());
        user.showAccountCenter();
        // Without a login only a toast appears and no activity starts.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        phoneLogin();
        user.showAccountCenter();
        assertEquals(CrustFragmentActivity.PAGE_USER_CENTER, shadowOf(app).getNextStartedActivity().getIntExtra("fragmentType", 0));
        user.showCustomerCenter();
        // The customer centre opens the server's service page for this game id.
        assertEquals(server.url() + "/service?gameid=" + gameId, shadowOf(app).getNextStartedActivity().getDataString());
    }

    private String last() {
        List<String> reports = host.reports();
        // Returns an empty string when nothing is reported yet, so startsWith and equals checks
        // need no size check.
        return reports.isEmpty() ? "" : reports.get(reports.size() - 1);
    }
}
