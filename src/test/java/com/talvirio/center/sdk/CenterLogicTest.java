package com.talvirio.center.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talvirio.center.sdk.bean.EnumType;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.mvp.inter.IMobileAccountList;
import com.talvirio.center.sdk.mvp.inter.IMobileLogin;
import com.talvirio.center.sdk.mvp.inter.IOriginalChangePass;
import com.talvirio.center.sdk.mvp.inter.IRealNameVerify;
import com.talvirio.center.sdk.mvp.inter.IRegister;
import com.talvirio.center.sdk.mvp.inter.IUserCenter;
import com.talvirio.center.sdk.mvp.presenter.MobileAccountListPresenter;
import com.talvirio.center.sdk.mvp.presenter.MobileLoginPresenter;
import com.talvirio.center.sdk.mvp.presenter.OriginalChangePasswordPresenter;
import com.talvirio.center.sdk.mvp.presenter.RealNameVerifyPresenter;
import com.talvirio.center.sdk.mvp.presenter.RegisterPresenter;
import com.talvirio.center.sdk.mvp.presenter.UserCenterPresenter;
import com.talvirio.center.sdk.mvp.ui.activity.CrustFragmentActivity;
import com.talvirio.center.sdk.plugin.SobotCustormer;
import com.talvirio.center.sdk.task.CheckEnterTask;
import com.talvirio.common.Ut;
import com.talvirio.common.utils.EncryptUtils;
import com.talvirio.plugin_framework.beab.ConfigureBean;
import com.talvirio.plugin_framework.beab.SobotCustomerBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.Await;
import testsupport.CenterSession;

@RunWith(RobolectricTestRunner.class)
public class CenterLogicTest {
    private CenterSession session;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        session = new CenterSession();
    }

    @Test
    public void registerRulesShowEachErrorThenAValidAccountLogsIn() {
        String account = "hero" + System.nanoTime() % 100000000;
        register("abc", "Passw0rd", "Passw0rd");
        register("1hero99", "Passw0rd", "Passw0rd");
        register(account, "pass", "pass");
        register(account, "password", "password");
        register(account, "Passw0rd", "Passw0rd1");
        assertEquals(List.of("account 1", "account 2", "account ok", "password 1", "account ok", "password 2",
                "account ok", "password ok", "confirm error"), calls);

        calls.clear();
        register(account, "Passw0rd", "Passw0rd");
        Await.until(() -> calls.contains("logged in"));
        assertEquals(account, session.user().getAccount());
        assertEquals(List.of("login " + session.user().getXyid()), session.reports);

        calls.clear();
        register(account, "Passw0rd", "Passw0rd");
        Await.until(() -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!calls.contains("logged in"));
    }

    @Test
    public void changePasswordChecksThenReplacesTheSession() throws Exception {
        session.newAccount("Passw0rd");
        String oldToken = session.user().getToken();
        OriginalChangePasswordPresenter presenter = new OriginalChangePasswordPresenter(changePasswordView());
        change(presenter, "Passw0rd", "Passw0rd", "Passw0rd");
        change(presenter, "Passw0rd", "abc", "abc");
        change(presenter, "Passw0rd", "password", "password");
        change(presenter, "Passw0rd", "NewPass1", "NewPass2");
        assertEquals(List.of("identical", "weak 1", "weak 2", "mismatch"), calls);

        change(presenter, "Passw0rd", "NewPass1", "NewPass1");
        Await.until(() -> calls.contains("modified"));
        String newToken = session.user().getToken();
        assertTrue(!newToken.equals(oldToken));
        String[] cached = Ut.getStringParam(session.game, "automatic_login", "").split("&");
        assertEquals(4, cached.length);
        assertEquals(newToken, cached[3]);
        assertEquals(session.user().getXyid(), Ut.getStringParam(session.game, "open_id", ""));
    }

    @Test
    public void realNameInputRulesThenVerifiesFromTheCentre() throws Exception {
        session.newAccount("Passw0rd");
        RealNameVerifyPresenter presenter = new RealNameVerifyPresenter(realNameView());
        presenter.realNameVerify("张", "110101199001011234", 0);
        presenter.realNameVerify("张三", "11010119900101", 0);
        presenter.realNameVerify("张三", "1101011990010112345", 0);
        assertEquals(List.of("name error", "id error", "id error"), calls);

        calls.clear();
        presenter.realNameVerify("张三", "110101199001011234", 0);
        Await.until(() -> calls.contains("verified"));
        assertTrue(DataCenter.getInstance().isRealNameVerify());
    }

    @Test
    public void envelopeCodesReachTheirCallbacksAndFinishAlways() {
        HttpListener listener = recordingListener();
        Api.post(Api.SEND_CODE, Collections.singletonMap("mobile", CenterSession.newMobile()), listener);
        Api.post(Api.SEND_CODE, Collections.singletonMap("mobile", "123"), listener);
        Await.until(() -> calls.size() == 4);
        assertTrue(calls.contains("success 1"));
        assertTrue(calls.contains("failure 0 手机号格式错误"));
        assertEquals(2, Collections.frequency(calls, "finish"));

        calls.clear();
        String server = System.getProperty("dalmetro.server");
        System.setProperty("dalmetro.server", "http://127.0.0.1:1");
        try {
            Api.post(Api.SEND_CODE, Collections.singletonMap("mobile", "123"), listener);
            Await.until(() -> calls.size() == 2);
        } finally {
            System.setProperty("dalmetro.server", server);
        }
        assertTrue(calls.get(0).startsWith("exception"));
        assertEquals("finish", calls.get(1));
    }

    @Test
    public void smsLoginWithSeveralAccountsKeepsTheList() throws Exception {
        String mobile = CenterSession.newMobile();
        smsLogin(mobile); // the phone-registered account
        Await.until(() -> calls.contains("logged in"));
        session.newAccount("Passw0rd");
        session.bindPhone(mobile);

        calls.clear();
        smsLogin(mobile);
        Await.until(() -> calls.contains("list " + mobile));
        JSONArray list = DataCenter.getInstance().getJsonMobileAccountList();
        assertEquals(2, list.length());
        assertEquals("2", list.getJSONObject(0).getString("regSource"));
        assertEquals("1", list.getJSONObject(1).getString("regSource"));
    }

    @Test
    public void tokenLoginCachesByRegSource() throws Exception {
        String mobile = CenterSession.newMobile();
        smsLogin(mobile);
        Await.until(() -> calls.contains("logged in"));
        JSONObject phoneEntry = entryOf(mobile);
        session.newAccount("Passw0rd");
        JSONObject accountEntry = entryOf(session.user().getAccount());

        MobileAccountListPresenter presenter = new MobileAccountListPresenter(accountListView(0));
        calls.clear();
        presenter.onTokenLogin(phoneEntry);
        Await.until(() -> calls.contains("logged in"));
        assertEquals(EnumType.Cache.PHONE_TYPE, DataCenter.getInstance().getEnumTypeCache());
        assertTrue(Ut.getStringParam(session.game, "automatic_login", "").startsWith(mobile + "&PHONE_TYPE&"));

        calls.clear();
        presenter.onTokenLogin(accountEntry);
        Await.until(() -> calls.contains("logged in"));
        assertEquals(EnumType.Cache.ACCOUNT_TYPE, DataCenter.getInstance().getEnumTypeCache());

        // a stale token fails; from the phone page the host hears it
        calls.clear();
        presenter.onTokenLogin(accountEntry.put("token", "stale"));
        Await.until(() -> session.reports.contains("fail 登录已失效，请重新登录"));
    }

    @Test
    public void entryCheckOpensTheRealNamePageOnlyWhenTheConfigAsks() throws Exception {
        session.newAccount("Passw0rd");
        assertEquals(1, session.reports.size());

        ConfigureBean configure = new ConfigureBean();
        configure.antiAddictionBean.status = 2;
        DataCenter.getInstance().setConfigureBean(configure);
        new CheckEnterTask().start();
        Intent started = shadowOf(session.game).getNextStartedActivity();
        assertEquals(CrustFragmentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(CrustFragmentActivity.PAGE_REAL_NAME, started.getIntExtra("fragmentType", 0));
        assertEquals(1, started.getIntExtra("source_type", 0));
        assertEquals(1, session.reports.size());

        DataCenter.getInstance().setRealNameVerify(true);
        new CheckEnterTask().start();
        assertEquals(2, session.reports.size());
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
        assertTrue(received[0] == DataCenter.getInstance().customerBean);
    }

    @Test
    public void memberUrlCarriesTheSessionAndItsSign() throws Exception {
        session.newAccount("Passw0rd");
        IUserCenter.View view = () -> session.game;
        String url = new UserCenterPresenter(view).getMemberUrl();
        String xyid = session.user().getXyid();
        String token = session.user().getToken();
        String sign = EncryptUtils.md5("gameid=g1&token=" + token + "&xyid=" + xyid);
        assertEquals("https://cdn.example/web/guonei/vip/entrance/index.html#/?gameid=g1&token=" + token
                + "&xyid=" + xyid + "&sign=" + sign, url);
    }

    // --- helpers ---

    private void register(String account, String password, String confirm) {
        new RegisterPresenter(new IRegister.View() {
            public void onAccountError(int type) { calls.add("account " + type); }
            public void onPasswordError(int type) { calls.add("password " + type); }
            public String getAccount() { return account; }
            public String getPassword() { return password; }
            public String getConfirmPassword() { return confirm; }
            public void onAccountCorrect() { calls.add("account ok"); }
            public void onPasswordCorrect() { calls.add("password ok"); }
            public void onConfirmPasswordError() { calls.add("confirm error"); }
            public void onConfirmPasswordSuccess() { }
            public boolean isAgreePrivacyAndAgreement() { return true; }
            public void onLoginSuccess() { calls.add("logged in"); }
        }).onRegister();
    }

    private void smsLogin(String mobile) {
        String code = session.smsCode(mobile);
        new MobileLoginPresenter(new IMobileLogin.View() {
            public String getPhoneNumber() { return mobile; }
            public String getCode() { return code; }
            public void onSendCodeFailure() { calls.add("send failed"); }
            public void onSendCodeSuccess() { }
            public boolean isAgreePrivacyAndAgreement() { return true; }
            public void onMobileAccountList(String extension, String list, String number) { calls.add("list " + number); }
            public void onLoginSuccess() { calls.add("logged in"); }
        }).doPhoneCodeLogin();
    }

    private JSONObject entryOf(String cacheKey) throws Exception {
        return new JSONObject().put("xyid", session.user().getXyid()).put("token", session.user().getToken())
                .put("regSource", session.user().getRegSource()).put("account", session.user().getAccount())
                .put("mobile", cacheKey);
    }

    private void change(OriginalChangePasswordPresenter presenter, String old, String pass, String pass2) {
        current = new String[]{old, pass, pass2};
        presenter.onModify();
    }

    private String[] current;

    private IOriginalChangePass.View changePasswordView() {
        return new IOriginalChangePass.View() {
            public String getOriginalPass() { return current[0]; }
            public String getNewPass() { return current[1]; }
            public String getNewPass2() { return current[2]; }
            public void onNewOldPassIdentical() { calls.add("identical"); }
            public void onPasswordError(int type) { calls.add("weak " + type); }
            public void onNewPasswordError() { calls.add("mismatch"); }
            public void onModifySuccess() { calls.add("modified"); }
        };
    }

    private IRealNameVerify.View realNameView() {
        return new IRealNameVerify.View() {
            public Activity getViewContext() { return session.game; }
            public void onShowSwitchButton() { calls.add("switch"); }
            public void onVerifySuccess() { calls.add("verified"); }
            public void onRealNameError() { calls.add("name error"); }
            public void onIdError() { calls.add("id error"); }
            public void onApplySuccess() { calls.add("applied"); }
            public void onAliLink(String url) { calls.add("ali " + url); }
        };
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
