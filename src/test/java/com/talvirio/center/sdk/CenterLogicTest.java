/*
 * Exercises the SDK's non-screen logic under Robolectric: how HTTP outcomes reach listener
 * callbacks, how a token login from the account list sets the login cache, how the
 * customer-service profile is fetched, and how the member-centre URL is signed. Each test builds a
 * new CenterSession in setUp. Listeners and view stubs append short labels to the calls list, and
 * Await.until polls that list so asynchronous replies can be checked in order.
 */
package com.talvirio.center.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvirio.center.sdk.bean.EnumType;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.mvp.inter.IMobileAccountList;
import com.talvirio.center.sdk.mvp.inter.IMobileLogin;
import com.talvirio.center.sdk.mvp.inter.IUserCenter;
import com.talvirio.center.sdk.mvp.presenter.MobileAccountListPresenter;
import com.talvirio.center.sdk.mvp.presenter.MobileLoginPresenter;
import com.talvirio.center.sdk.mvp.presenter.UserCenterPresenter;
import com.talvirio.center.sdk.plugin.SobotCustormer;
import com.talvirio.common.Ut;
import com.talvirio.common.utils.EncryptUtils;
import com.talvirio.plugin_framework.beab.SobotCustomerBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.Await;
import testsupport.CenterSession;

@RunWith(RobolectricTestRunner.class)
public class CenterLogicTest {
    private CenterSession session;
    /**
     * Labels are appended in arrival order. Tests clear the list between phases so that each Await
     * condition counts only the events from that phase.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        session = new CenterSession();
    }

    @Test
    public void envelopeCodesReachTheirCallbacksAndFinishAlways() {
        // One listener serves every request, so the outcome labels and the finish labels from all
        // requests mix in calls.
        HttpListener listener = recordingListener();
        Api.post(Api.SEND_CODE, Collections.singletonMap("mobile", CenterSession.newMobile()), listener);
        Api.post(Api.SEND_CODE, Collections.singletonMap("mobile", "123"), listener);
        // Each request adds one outcome label and one "finish" label. Two requests therefore give
        // four entries: success code 1 for the valid number, and failure code 0 with the server
        // message for "123".
        Await.until(() -> calls.size() == 4);
        assertTrue(calls.contains("success 1"));
        assertTrue(calls.contains("failure 0 手机号格式错误"));
        assertEquals(2, Collections.frequency(calls, "finish"));

        calls.clear();
        // The server address is saved so the finally block can restore it for later tests.
        String server = System.getProperty("dalmetro.server");
        // Port 1 on the loopback address has nothing listening, so the post cannot connect and
        // must end in onHttpException rather than a failure reply.
        System.setProperty("dalmetro.server", "http://127.0.0.1:1");
        try {
            Api.post(Api.SEND_CODE, Collections.singletonMap("mobile", "123"), listener);
            Await.until(() -> calls.size() == 2);
        } finally {
            System.setProperty("dalmetro.server", server);
        }
        // The exception is reported before the finish callback, and finish still arrives when no
        // response was received.
        assertTrue(calls.get(0).startsWith("exception"));
        assertEquals("finish", calls.get(1));
    }

    @Test
    public void tokenLoginCachesByRegSource() throws Exception {
        String mobile = CenterSession.newMobile();
        // An SMS login first creates a user tied to this number. Its entry is captured before
        // newAccount replaces the session user.
        smsLogin(mobile);
        Await.until(() -> calls.contains("logged in"));
        JSONObject phoneEntry = entryOf(mobile);
        session.newAccount("Passw0rd");
        // The account entry uses the account name as its cache key, while the phone entry uses the
        // mobile number.
        JSONObject accountEntry = entryOf(session.user().getAccount());

        // Source type 0 is passed as it stands. Only the regSource inside each entry changes
        // between the two logins.
        MobileAccountListPresenter presenter = new MobileAccountListPresenter(accountListView(0));
        calls.clear();
        presenter.onTokenLogin(phoneEntry);
        Await.until(() -> calls.contains("logged in"));
        assertEquals(EnumType.Cache.PHONE_TYPE, DataCenter.getInstance().getEnumTypeCache());
        // The cached automatic-login value begins with the entry's key and then the cache type
        // name, joined by "&".
        assertTrue(Ut.getStringParam(session.game, "automatic_login", "").startsWith(mobile + "&PHONE_TYPE&"));

        calls.clear();
        presenter.onTokenLogin(accountEntry);
        Await.until(() -> calls.contains("logged in"));
        assertEquals(EnumType.Cache.ACCOUNT_TYPE, DataCenter.getInstance().getEnumTypeCache());
    }

    @Test
    public void customerProfileIsParsedIntoTheDataCentre() throws Exception {
        String account = session.newAccount("Passw0rd");
        SobotCustomerBean[] received = new SobotCustomerBean[1];
        SobotCustormer.fetchSobotData(bean -> received[0] = bean);
        Await.until(() -> received[0] != null);
        assertEquals("g1", received[0].sobotConfig.groupId);
        assertEquals(account, received[0].sobotConfig.robotAlias);
        assertEquals(session.user().getXyid(), received[0].sobotConfig.ext);
        // This is an identity check: the object handed to the callback is the same instance kept
        // in DataCenter.customerBean.
        assertTrue(received[0] == DataCenter.getInstance().customerBean);
    }

    @Test
    public void memberUrlCarriesTheSessionAndItsSign() throws Exception {
        session.newAccount("Passw0rd");
        // The view is a lambda, so IUserCenter.View has a single abstract method, answered here
        // with the session's game object.
        IUserCenter.View view = () -> session.game;
        String url = new UserCenterPresenter(view).getMemberUrl();
        String xyid = session.user().getXyid();
        String token = session.user().getToken();
        // The sign is the MD5 of the query in key order gameid, token, xyid. It is appended as the
        // last parameter after the fragment's "#/?".
        String sign = EncryptUtils.md5("gameid=g1&token=" + token + "&xyid=" + xyid);
        assertEquals("https://cdn.example/web/guonei/vip/entrance/index.html#/?gameid=g1&token=" + token
                + "&xyid=" + xyid + "&sign=" + sign, url);
    }

    // --- helpers ---

    private void smsLogin(String mobile) {
        // The code is read from the session before the presenter runs, so the view can return it
        // as if the user had typed it.
        String code = session.smsCode(mobile);
        new MobileLoginPresenter(new IMobileLogin.View() {
            public String getPhoneNumber() { return mobile; }
            public String getCode() { return code; }
            public void onSendCodeFailure() { calls.add("send failed"); }
            public void onSendCodeSuccess() { }
            // Reporting the agreement as accepted lets doPhoneCodeLogin go on to the request.
            public boolean isAgreePrivacyAndAgreement() { return true; }
            public void onMobileAccountList(String extension, String list, String number) { calls.add("list " + number); }
            public void onLoginSuccess() { calls.add("logged in"); }
        }).doPhoneCodeLogin();
    }

    /**
     * Every field except mobile comes from the current session user, so call this while the wanted
     * user is current. cacheKey fills the mobile slot.
     */
    private JSONObject entryOf(String cacheKey) throws Exception {
        return new JSONObject().put("xyid", session.user().getXyid()).put("token", session.user().getToken())
                .put("regSource", session.user().getRegSource()).put("account", session.user().getAccount())
                .put("mobile", cacheKey);
    }

    private IMobileAccountList.View accountListView(int sourceType) {
        return new IMobileAccountList.View() {
            public void onLoginSuccess() { calls.add("logged in"); }
            public int getSourceType() { return sourceType; }
        };
    }

    private HttpListener recordingListener() {
        return new HttpListener() {
            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) {
                calls.add("success " + code);
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                // The base handlers are still called, so the listener's default failure and finish
                // behaviour runs alongside the recording.
                super.onHttpFailure(code, errorMsg);
                calls.add("failure " + code + " " + errorMsg);
            }

            @Override
            public void onHttpException(String errorMsg) {
                calls.add("exception " + errorMsg);
            }

            @Override
            public void onHttpFinish() {
                super.onHttpFinish();
                calls.add("finish");
            }
        };
    }
}
