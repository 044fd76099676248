package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.bean.EnumType;
import com.talvirio.center.sdk.core.XoCore;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.listener.UCRefreshListener;
import com.talvirio.center.sdk.mvp.model.AccountLoginRegisterModel;
import com.talvirio.center.sdk.mvp.model.PhoneManageModel;
import com.talvirio.center.sdk.mvp.ui.activity.CrustFragmentActivity;
import com.talvirio.center.sdk.mvp.ui.common.GlobalEditText;
import com.talvirio.common.utils.GsonUtil;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import standin.server.StandInServer;

/** A fresh user-centre session against the server stand-in, recording what XoCore reports. */
public final class CenterSession {
    /**
     * Started per session; smsCode reads the codes it records for each number.
     */
    public final StandInServer server = StandInServer.start();
    public final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Filled only by the XoCore callback set in the constructor, in arrival order, so a helper can
     * spot a new login outcome by comparing the list's size.
     */
    public final List<String> reports = new ArrayList<>();
    /**
     * Set by newAccountWithoutWaiting and passed on by bindPhone; it stays empty for a session
     * that only used newWechatAccount.
     */
    private String password = "";

    public CenterSession() {
        // DataCenter is a process-wide singleton, so state left by an earlier test is cleared here
        // before the callback is replaced.
        DataCenter dataCenter = DataCenter.getInstance();
        dataCenter.setApplication(RuntimeEnvironment.getApplication());
        dataCenter.setGameMainActivity(game);
        dataCenter.setAppId("g1");
        dataCenter.setCurrUserBean(null);
        dataCenter.setConfigureBean(null);
        dataCenter.setRealNameVerify(false);
        dataCenter.setInitConfig(new com.talvirio.center.sdk.bean.InitConfig());
        dataCenter.setShanyanHelper(null);
        dataCenter.setJsonMobileAccountList(null);
        dataCenter.setWeChatFirst(null);
        com.talvirio.common.Ut.setBoolParam(game, "center_agree_privacy", false);
        XoCore.getInstance().setCallback(new XoCore.Callback() {
            public void onLoginSuccess(UserBean user) { reports.add("login " + user.getXyid()); }
            public void onLoginFail(String msg) { reports.add("fail " + msg); }
            public void onLogout() { reports.add("logout"); }
        });
    }

    /** A phone number no other test uses. */
    public static String newMobile() {
        // nextInt gives 0..99999999, which is zero-padded to eight digits, so the result always
        // has eleven digits, e.g. 42 becomes "13900000042".
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    public UserBean user() {
        return DataCenter.getInstance().getCurrUserBean();
    }

    /** Registers and logs in a new account; returns its name. */
    public String newAccount(String password) {
        // Taking the size first makes the wait end on this login's first outcome, success or
        // failure, not on an earlier report.
        int before = reports.size();
        String account = newAccountWithoutWaiting(password);
        Await.until(() -> reports.size() > before);
        return account;
    }

    /** Registers a new account and starts its login, whose entry check may still stop at a page. */
    public String newAccountWithoutWaiting(String password) {
        // The name comes from the nanosecond clock mod 10^9, e.g. nanoTime 12345678901234 gives
        // "u678901234".
        String account = "u" + System.nanoTime() % 1000000000L;
        this.password = password;
        // A one-element array lets the anonymous listener set a flag that the enclosing method
        // polls, since captured locals must be effectively final.
        boolean[] saved = new boolean[1];
        new AccountLoginRegisterModel().onRegister(account, password, new HttpListener() {
            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) {
                // Expects the response to carry a "data" object shaped like a UserBean.
                UserBean user = GsonUtil.parseJsonWithGson(json.optJSONObject("data").toString(), UserBean.class);
                new AccountLoginRegisterModel().saveGlobalData(user, account, EnumType.Cache.ACCOUNT_TYPE);
                saved[0] = true;
            }
        });
        // Waits only for the save; newAccount does the waiting on reports for the login outcome.
        Await.until(() -> saved[0]);
        return account;
    }

    /** Logs in a new WeChat account (no password, no phone). */
    public void newWechatAccount() {
        int before = reports.size();
        // A fresh "wx" plus nanoTime code is used per call, and the trailing callback does
        // nothing, so completion is seen only through reports.
        new AccountLoginRegisterModel().loginAndEnter(Api.WECHAT_LOGIN,
                AccountLoginRegisterModel.params("code", "wx" + System.nanoTime()), EnumType.Cache.WECHAT_TYPE, () -> { });
        Await.until(() -> reports.size() > before);
    }

    /** Has the stand-in send a code to the number and returns it. */
    public String smsCode(String mobile) {
        // The listener overrides nothing, so the code is taken from the server's record rather
        // than from the response.
        new AccountLoginRegisterModel().onSendCode(mobile, new HttpListener());
        Await.until(() -> server.lastCode(mobile) != null);
        return server.lastCode(mobile);
    }

    /** Binds the number to the session's account (with its password, when it has one). */
    public void bindPhone(String mobile) {
        boolean[] bound = new boolean[1];
        // smsCode is evaluated as an argument, so the code has been received before bindPhone
        // runs; the UI-refresh callback is what marks the binding done.
        new PhoneManageModel().bindPhone(game, password, mobile, smsCode(mobile), Api.ON_BIND_MOBILE, "", new UCRefreshListener() {
            public void onRefreshUi() { bound[0] = true; }
        });
        Await.until(() -> bound[0]);
    }

    /** Opens an SDK page as CrustFragmentActivity would be started with the intent. */
    public static CrustFragmentActivity open(Intent intent) {
        return Robolectric.buildActivity(CrustFragmentActivity.class, intent).setup().get();
    }

    public static CrustFragmentActivity open(int page, Intent extras) {
        return open(new Intent(RuntimeEnvironment.getApplication(), CrustFragmentActivity.class)
                .putExtras(extras).putExtra("fragmentType", page));
    }

    /** The next page an SDK screen started, opened; fails when none was started. */
    public static CrustFragmentActivity openNext(int expectedPage) {
        // Waits for any started activity, then removes it from the shadow queue. The assertions
        // reject a wrong page type before it is opened.
        Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.junit.Assert.assertNotNull("no page started", next);
        org.junit.Assert.assertEquals(expectedPage, next.getIntExtra("fragmentType", -1));
        return open(next);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity page, String idName) {
        // The cast is unchecked, so asking for the wrong view type shows up as a
        // ClassCastException at the caller.
        int id = page.getResources().getIdentifier(idName, "id", page.getPackageName());
        return (T) page.findViewById(id);
    }

    public static void type(Activity page, String idName, String text) {
        View field = view(page, idName);
        // Text for a GlobalEditText goes to its inner mEditTextGlobal field; any other view must
        // be an EditText, or the cast throws.
        EditText edit = field instanceof GlobalEditText ? ((GlobalEditText) field).mEditTextGlobal : (EditText) field;
        edit.setText(text);
    }

    public static void click(Activity page, String idName) {
        View target = view(page, idName);
        target.performClick();
    }
}
