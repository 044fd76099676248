/*
 * Drives the SDK's third-party login screens under Robolectric: WeChat, Douyin, TapTap, phone
 * binding and one-click login. Each test opens CrustFragmentActivity pages, clicks views by
 * resource name, and hands provider answers back through the entry activities. Every test gets a
 * fresh CenterSession. Its reports list collects what the plug-in hands back to the game, and its
 * server issues the verification codes. The tests wait on that list with Await.until, which keeps
 * running the main looper. The pages read the InitConfig from DataCenter, so each test sets config
 * fields before opening the page that should see them.
 */
package com.talvirio.center.sdk.mvp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.CenterSession.click;
import static testsupport.CenterSession.open;
import static testsupport.CenterSession.openNext;
import static testsupport.CenterSession.type;
import static testsupport.CenterSession.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.chuanglan.shanyan_sdk.view.ShanYanAuthActivity;
import com.quavoto.sdk.login.other.douyin.DouYinEntryActivity;
import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.InitConfig;
import com.talvirio.center.sdk.listener.PhoneVerifyListener;
import com.talvirio.center.sdk.mvp.ui.activity.CrustFragmentActivity;
import com.talvirio.center.sdk.plugin.ShanyanVerifyTask;
import com.talvirio.common.logic.shanyan.ShanyanHelper;
import com.talvirio.wechat.impl.XhhdEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.Await;
import testsupport.CenterSession;

@RunWith(RobolectricTestRunner.class)
public class OtherLoginScreensTest {
    /**
     * Rebuilt in setUp. The tests wait on reports, read the logged-in account through user(), and
     * read issued codes through server.
     */
    private CenterSession session;
    /**
     * The InitConfig held by DataCenter; the tests change its fields to switch login entries on
     * and off between page openings.
     */
    private InitConfig config;

    @Before
    public void setUp() {
        session = new CenterSession();
        config = DataCenter.getInstance().getInitConfig();
        // A WeChat app id with isUseWxLogin true and a Douyin client key give the pages the WeChat
        // and Douyin entries that the tests click.
        config.wxAppid = "wx-app";
        config.isUseWxLogin = true;
        config.dyClientKey = "dy-key";
    }

    @Test
    public void weChatLoginPageLogsInWithTheDeliveredCode() {
        // With WeChat-first set to "1", the page hides its more-login button. This page is kept
        // and reused at the end of the test for the actual WeChat login.
        DataCenter.getInstance().setWeChatFirst("1");
        CrustFragmentActivity first = open(CrustFragmentActivity.PAGE_WECHAT_LOGIN, new Intent());
        assertEquals(View.GONE, view(first, "btn_more_login").getVisibility());
        DataCenter.getInstance().setWeChatFirst("0");
        // With WeChat login turned off, the next page shows more-login and hides its WeChat
        // button.
        config.isUseWxLogin = false;
        CrustFragmentActivity noWeChat = open(CrustFragmentActivity.PAGE_WECHAT_LOGIN, new Intent());
        assertEquals(View.VISIBLE, view(noWeChat, "btn_more_login").getVisibility());
        assertEquals(View.GONE, view(noWeChat, "fl_account_login_wxlogin").getVisibility());
        // With no TapTap client id, more-login leads to account login. Once a TapTap id and token
        // are set, the same button on the same page leads to the TapTap page instead.
        click(noWeChat, "btn_more_login");
        openNext(CrustFragmentActivity.PAGE_ACCOUNT_LOGIN);
        config.tapLoginClientId = "tap-id";
        config.tapLoginClientToken = "tap-token";
        click(noWeChat, "btn_more_login");
        openNext(CrustFragmentActivity.PAGE_TAP_LOGIN);

        // The agreement box is ticked on the first page before its WeChat button is tapped. A
        // WeChat auth code is then fed back through XhhdEntryActivity.
        click(first, "cb_base_agreement");
        click(first, "fl_account_login_wxlogin");
        // System.nanoTime makes the code differ on every run.
        deliverWeChatCode("wx-code-" + System.nanoTime());
        // The login finishes off the main thread. Await runs the looper until the plug-in reports,
        // then the test expects register source "3" and the page finishing.
        Await.until(() -> !session.reports.isEmpty());
        assertEquals("3", session.user().getRegSource());
        assertTrue(first.isFinishing());
    }

    @Test
    public void douyinEntryOfThePhonePageLogsInOrShowsTheFailure() {
        CrustFragmentActivity phonePage = open(CrustFragmentActivity.PAGE_PHONE_LOGIN, new Intent());
        ViewGroup row = view(phonePage, "ll_mobile_other_login");
        assertEquals(3, row.getChildCount()); // WeChat, Douyin, other
        click(phonePage, "cb_base_agreement");
        // The middle child of the other-login row is the Douyin entry.
        View douyin = row.getChildAt(1);

        douyin.performClick();
        Authorization.Response refused = new Authorization.Response();
        // A refused authorization with error code -2 must surface its errorMsg as the latest
        // toast.
        refused.errorCode = -2;
        refused.errorMsg = "用户取消授权";
        deliverDouyin(refused);
        Await.until(() -> "用户取消授权".equals(ShadowToast.getTextOfLatestToast()));

        // Second attempt on the same page: a response carrying only an authCode, different on each
        // run, must log in with register source "4" and finish the phone page.
        douyin.performClick();
        Authorization.Response ok = new Authorization.Response();
        ok.authCode = "dy-code-" + System.nanoTime();
        deliverDouyin(ok);
        Await.until(() -> !session.reports.isEmpty());
        assertEquals("4", session.user().getRegSource());
        assertTrue(phonePage.isFinishing());
    }

    @Test
    public void tapLoginWithoutAPhoneAsksToBindOne() {
        // A client id that differs on every run gives a TapTap player with no phone yet, so the
        // first login stops at the bind page.
        config.tapLoginClientId = "tap-" + System.nanoTime();
        config.tapLoginClientToken = "tap-token";
        CrustFragmentActivity tapPage = open(CrustFragmentActivity.PAGE_TAP_LOGIN, new Intent());
        click(tapPage, "cb_base_agreement");
        click(tapPage, "iv_tap_login");
        // The user bean appears once TapTap login answers. Idling 200 ms more lets any report or
        // page start land before checking that nothing was reported yet.
        Await.until(() -> DataCenter.getInstance().getCurrUserBean() != null);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(session.reports.isEmpty());
        CrustFragmentActivity bindPage = openNext(CrustFragmentActivity.PAGE_BIND_PHONE);
        // The bind page hides its back button and ignores Back, so the player can only go on by
        // binding.
        assertEquals(View.INVISIBLE, view(bindPage, "fl_base_back").getVisibility());
        bindPage.onBackPressed();
        assertTrue(!bindPage.isFinishing());

        String mobile = CenterSession.newMobile();
        type(bindPage, "et_wx_bind_mobile_number", mobile);
        // The get-code control is the second child of the verification-code field's layout. After
        // the expected toast appears, the code the server issued for that number is typed in.
        View getCode = ((ViewGroup) view(bindPage, "et_wx_bind_mobile_verification_code")).getChildAt(1);
        getCode.performClick();
        Await.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(bindPage, "et_wx_bind_mobile_verification_code", session.server.lastCode(mobile));
        click(bindPage, "btn_wx_bind_mobile");
        // Binding completes the login: a report arrives and the bind page finishes.
        Await.until(() -> !session.reports.isEmpty());
        assertTrue(bindPage.isFinishing());

        // the same TapTap player now has a phone: logging in again needs no binding
        session.reports.clear();
        CrustFragmentActivity again = open(CrustFragmentActivity.PAGE_TAP_LOGIN, new Intent());
        click(again, "cb_base_agreement");
        click(again, "iv_tap_login");
        Await.until(() -> !session.reports.isEmpty());
        // getIntactMobile must return the full number bound above.
        assertEquals(mobile, session.user().getIntactMobile());

        // from the centre (source 1) start-game is hidden and Back leaves; otherwise start game plays on
        CrustFragmentActivity fromCentre = open(CrustFragmentActivity.PAGE_BIND_PHONE, new Intent().putExtra("SOURCE_TYPE", 1));
        assertEquals(View.GONE, view(fromCentre, "btn_wx_start_game").getVisibility());
        fromCentre.onBackPressed();
        assertTrue(fromCentre.isFinishing());
        // With no SOURCE_TYPE extra, start-game reports exactly once and closes the page without
        // binding.
        session.reports.clear();
        CrustFragmentActivity forced = open(CrustFragmentActivity.PAGE_BIND_PHONE, new Intent());
        click(forced, "btn_wx_start_game");
        assertEquals(1, session.reports.size());
        assertTrue(forced.isFinishing());
    }

    @Test
    public void oneClickLoginLogsInOrFallsBack() {
        String mobile = CenterSession.newMobile();
        // The shanyan.number system property is the local number one-click login works with. The
        // finally block clears it even if an assertion throws.
        System.setProperty("shanyan.number", mobile);
        try {
            // WeChat and Douyin APIs are created first so that the auth page's WeChat and Douyin
            // icons have something to send their requests through.
            com.talvirio.common.logic.ApiMiddle.getInstance().createWXApi(session.game, "wx-app");
            com.talvirio.common.logic.ApiMiddle.getInstance().douYinLoginInit(session.game, "dy-key");
            // The helper is built with a no-op callback and told to show the Douyin entry. It is
            // placed in DataCenter before any quickLogin call, and idling the looper lets its
            // set-up run.
            ShanyanHelper helper = new ShanyanHelper(RuntimeEnvironment.getApplication(), "sy-app", false, true, () -> { });
            helper.isShowDy(true);
            DataCenter.getInstance().setShanyanHelper(helper);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The listener records each callback as a short string in order, so a whole flow is
            // checked with one list comparison.
            List<String> heard = new ArrayList<>();
            PhoneVerifyListener listener = new PhoneVerifyListener() {
                public void showShanyan(boolean ok, String result) { heard.add("shown " + ok); }
                public void quickLoginSuc() { heard.add("verified"); }
                public void quickLoginFail(boolean exception, boolean shanyan, String msg) { heard.add("fail " + exception + " " + shanyan); }
            };

            // The privacy box is checked, then the login button is tapped; the login button is the
            // second child of the page's first layout.
            ShanYanAuthActivity page = openAuthPage(listener);
            page.getPrivacyCheckBox().setChecked(true);
            ((ViewGroup) root(page).getChildAt(0)).getChildAt(1).performClick();
            Await.until(() -> !session.reports.isEmpty());
            // With a single account on the number, login goes straight through: shown, then
            // verified, and the user's mobile is that number.
            assertEquals(List.of("shown true", "verified"), heard);
            assertEquals(mobile, session.user().getMobile());

            // a second account on the number: the list page opens from one-click login
            session.newAccount("Passw0rd");
            // newAccount followed by bindPhone puts a second account on the same number.
            session.bindPhone(mobile);
            heard.clear();
            page = openAuthPage(listener);
            page.getPrivacyCheckBox().setChecked(true);
            ((ViewGroup) root(page).getChildAt(0)).getChildAt(1).performClick();
            Await.until(() -> heard.contains("verified"));
            // The list page's intent must carry its fragment type and source_type 1. The default
            // of 0 makes a missing extra fail the check.
            Intent list = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(CrustFragmentActivity.PAGE_MOBILE_ACCOUNT_LIST, list.getIntExtra("fragmentType", 0));
            assertEquals(1, list.getIntExtra("source_type", 0));

            // the row: WeChat (105), Douyin (106), other (101)
            heard.clear();
            page = openAuthPage(listener);
            // The other-login row is the root layout's last child. Request counts taken before the
            // clicks show that each icon sends exactly one new request.
            ViewGroup rowOf = (ViewGroup) root(page).getChildAt(root(page).getChildCount() - 1);
            page.getPrivacyCheckBox().setChecked(true);
            int weChatRequests = WXApiStandIn.sentRequests().size();
            int douyinRequests = DouYinOpenApiFactory.requests().size();
            rowOf.getChildAt(0).performClick();
            rowOf.getChildAt(1).performClick();
            assertEquals(weChatRequests + 1, WXApiStandIn.sentRequests().size());
            assertEquals(douyinRequests + 1, DouYinOpenApiFactory.requests().size());
            // The row's last child, the other-login entry, reports a failure with exception and
            // shanyan both false.
            rowOf.getChildAt(rowOf.getChildCount() - 1).performClick();
            assertEquals(List.of("shown true", "fail false false"), heard);

            // without a local number the page can't open: the caller falls back
            System.clearProperty("shanyan.number");
            heard.clear();
            // Without the property, quickLogin reports the page as not shown, followed by the same
            // failure.
            ShanyanVerifyTask.quickLogin(session.game, listener);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(List.of("shown false", "fail false false"), heard);
        } finally {
            System.clearProperty("shanyan.number");
        }
    }

    /**
     * Calls quickLogin, takes the activity intent it started from the Application's shadow, and
     * asserts there was one. It then builds a ShanYanAuthActivity from that intent through setup,
     * so each call yields a new, resumed auth page.
     */
    private ShanYanAuthActivity openAuthPage(PhoneVerifyListener listener) {
        ShanyanVerifyTask.quickLogin(session.game, listener);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        return Robolectric.buildActivity(ShanYanAuthActivity.class, next).setup().get();
    }

    /**
     * The first child of the content frame is the page's own root layout; the tests index into it
     * by child position.
     */
    private static ViewGroup root(Activity page) {
        return (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Creates XhhdEntryActivity with an intent carrying the WeChat response, which is how the SDK
     * receives WeChat's answer. Only create() is run.
     */
    private void deliverWeChatCode(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Robolectric.buildActivity(XhhdEntryActivity.class, WXApiStandIn.putResponse(new Intent(), resp)).create();
    }

    /**
     * Same as for WeChat: creating DouYinEntryActivity with the response in its intent hands the
     * Douyin authorization to the SDK.
     */
    private void deliverDouyin(Authorization.Response response) {
        Robolectric.buildActivity(DouYinEntryActivity.class, DouYinOpenApiFactory.putResponse(new Intent(), response)).create();
    }
}
