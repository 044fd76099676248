/*
 * Drives the user-centre pages hosted by CrustFragmentActivity under Robolectric: the home
 * entries, phone binding and change, password change, binding a phone with a password, real-name
 * checks (including the post-login gate and Alipay), account cancellation, and the agreement
 * links. CenterSession supplies the logged-in user, the local server's issued codes, and the open,
 * openNext, type, click and view helpers that find widgets by id name. setUp installs the help,
 * group-key and agreement addresses that several tests later read back from started intents.
 * nextIntent takes started activities from Robolectric's queue one at a time, so each click must
 * be followed by exactly one read.
 */
package com.talvirio.center.sdk.mvp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.CenterSession.click;
import static testsupport.CenterSession.open;
import static testsupport.CenterSession.openNext;
import static testsupport.CenterSession.type;
import static testsupport.CenterSession.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.mvp.inter.IPhoneManage;
import com.talvirio.center.sdk.mvp.ui.activity.CrustFragmentActivity;
import com.talvirio.center.sdk.mvp.ui.fragment.center.RealNameVerifyFragment;
import com.talvirio.common.Ut;
import com.talvirio.common.utils.EncryptUtils;
import com.talvirio.plugin_framework.beab.ConfigureBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.Await;
import testsupport.CenterSession;

@RunWith(RobolectricTestRunner.class)
public class CenterScreensTest {
    private CenterSession session;

    @Before
    public void setUp() {
        session = new CenterSession();
        // The arguments are, in order: null, the help chat address, the group key, the user
        // agreement and the privacy policy. The home test expects the group key in the chat
        // intent, and the agreement test expects the two terms addresses.
        DataCenter.getInstance().setUrls(null, "https://help.example/chat", "group-key",
                "https://terms.example/user", "https://terms.example/privacy");
    }

    @Test
    public void homeListsTheEntriesAndEachOpensItsPage() {
        session.newAccount("Passw0rd");
        CrustFragmentActivity home = open(CrustFragmentActivity.PAGE_USER_CENTER, new Intent());
        // The account line on the home page shows the user's xyid.
        assertTrue(((TextView) view(home, "tv_user_center_account")).getText().toString().contains(session.user().getXyid()));
        ViewGroup entries = view(home, "ll_user_center_entries");
        assertEquals(8, entries.getChildCount());
        // Entries 0 to 2 open pages inside CrustFragmentActivity, identified by the fragmentType
        // extra of each started intent.
        int[] pages = {CrustFragmentActivity.PAGE_BIND_PHONE_PASSWORD, CrustFragmentActivity.PAGE_CHANGE_PASSWORD,
                CrustFragmentActivity.PAGE_REAL_NAME_CHOOSE};
        for (int i = 0; i < pages.length; i++) {
            entries.getChildAt(i).performClick();
            assertEquals(pages[i], nextIntent().getIntExtra("fragmentType", 0));
        }
        // Entry 3 opens the member URL. It ends with the same query and MD5 sign that
        // CenterLogicTest checks for the presenter.
        entries.getChildAt(3).performClick();
        String sign = EncryptUtils.md5("gameid=g1&token=" + session.user().getToken() + "&xyid=" + session.user().getXyid());
        assertTrue(nextIntent().getDataString().endsWith("?gameid=g1&token=" + session.user().getToken()
                + "&xyid=" + session.user().getXyid() + "&sign=" + sign));
        // Entry 4 first shows a confirmation dialog, and the chat intent starts only after its
        // positive button is pressed.
        entries.getChildAt(4).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the dialog click before the queue of started
        // intents is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(nextIntent().getDataString().contains("group-key"));
        entries.getChildAt(5).performClick();
        // Entry 5 opens an intent whose data is "package:" plus the app's own package name.
        assertEquals("package:" + home.getPackageName(), nextIntent().getDataString());
        // For an account without a bound phone, entry 7 leads to the real-name page with the
        // CANCELLATION flag set.
        entries.getChildAt(7).performClick();
        Intent cancel = nextIntent();
        assertEquals(CrustFragmentActivity.PAGE_REAL_NAME, cancel.getIntExtra("fragmentType", 0));
        assertTrue(cancel.getBooleanExtra(RealNameVerifyFragment.CANCELLATION, false));
    }

    @Test
    public void bindThenChangeThePhone() {
        // A WeChat account starts with no bound phone, so the page first asks for a number to
        // bind.
        session.newWechatAccount();
        List<String> heard = new ArrayList<>();
        DataCenter.getInstance().setChangePhoneListener(new IPhoneManage() {
            public void onSuccess() { heard.add("success"); }
            public void onFailure(String msg) { heard.add("failure " + msg); }
            public void onCancel() { heard.add("cancel"); }
        });
        String first = CenterSession.newMobile();
        CrustFragmentActivity bind = open(CrustFragmentActivity.PAGE_PHONE_MANAGE, new Intent());
        type(bind, "et_phone_manage_number", first);
        getCode(bind, "et_phone_manage_code");
        Await.until(() -> session.server.lastCode(first) != null);
        // This picks a code that differs from the one issued. If the server sent 000000 the test
        // types 111111, otherwise it types 000000, so the first confirm always fails.
        type(bind, "et_phone_manage_code", "000000".equals(session.server.lastCode(first)) ? "111111" : "000000");
        click(bind, "btn_phone_manage_confirm");
        // The wrong code produces one listener failure and also shows the server message as a
        // toast.
        Await.until(() -> heard.size() == 1);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(bind, "et_phone_manage_code", session.server.lastCode(first));
        click(bind, "btn_phone_manage_confirm");
        Await.until(() -> heard.size() == 2);
        // The failed attempt does not end the flow: the correct code still succeeds on the same
        // page.
        assertEquals(List.of("failure 验证码错误", "success"), heard);
        assertEquals(first, session.user().getIntactMobile());

        String second = CenterSession.newMobile();
        CrustFragmentActivity change = open(CrustFragmentActivity.PAGE_PHONE_MANAGE, new Intent());
        // With a phone already bound, the number field is hidden and the first step verifies the
        // old number. That is why the code is awaited for first.
        assertEquals(View.GONE, view(change, "et_phone_manage_number").getVisibility());
        getCode(change, "et_phone_manage_code");
        Await.until(() -> session.server.lastCode(first) != null);
        type(change, "et_phone_manage_code", session.server.lastCode(first));
        click(change, "btn_phone_manage_confirm");
        // Only after the old number is verified does the number field appear for the replacement.
        Await.until(() -> view(change, "et_phone_manage_number").getVisibility() == View.VISIBLE);
        type(change, "et_phone_manage_number", second);
        getCode(change, "et_phone_manage_code");
        Await.until(() -> session.server.lastCode(second) != null);
        type(change, "et_phone_manage_code", session.server.lastCode(second));
        click(change, "btn_phone_manage_confirm");
        Await.until(() -> heard.size() == 3);
        assertEquals(second, session.user().getIntactMobile());
        // A successful change reports a third listener event and closes the page.
        assertTrue(change.isFinishing());
    }

    @Test
    public void changePasswordRejectsBadInputThenKeepsTheUserLoggedIn() {
        session.newAccount("Passw0rd");
        String oldToken = session.user().getToken();
        CrustFragmentActivity page = open(CrustFragmentActivity.PAGE_CHANGE_PASSWORD, new Intent());
        // Each row holds the new password, the repeat and the expected toast. The rules are
        // checked in the order: same as original, at least 6 characters, at least two character
        // classes, then the two entries must match.
        String[][] attempts = {{"Passw0rd", "Passw0rd", "新密码不能与原密码相同"}, {"abc", "abc", "密码长度不能少于6位"},
                {"password", "password", "密码须包含大写字母、小写字母、数字、符号中的至少两种"},
                {"NewPass1", "NewPass2", "两次输入的密码不一致"}};
        // The original password is typed once and kept for every attempt.
        type(page, "et_change_password_original", "Passw0rd");
        for (String[] attempt : attempts) {
            type(page, "et_change_password_new", attempt[0]);
            type(page, "et_change_password_new2", attempt[1]);
            click(page, "btn_change_password");
            // The toast is asserted right after the click with no wait, so these rules are
            // enforced before any request is made.
            assertEquals(attempt[2], ShadowToast.getTextOfLatestToast());
        }
        type(page, "et_change_password_new", "NewPass1");
        type(page, "et_change_password_new2", "NewPass1");
        click(page, "btn_change_password");
        Await.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String newToken = session.user().getToken();
        assertFalse(oldToken.equals(newToken));
        // the automatic login cache keeps its four fields with the new token last
        String[] cached = Ut.getStringParam(session.game, "automatic_login", "").split("&");
        // Splitting the cache on "&" must give exactly four fields for this layout.
        assertEquals(4, cached.length);
        assertEquals(newToken, cached[3]);

        // with no cached entry to rewrite, open_id still takes the account's xyid
        Ut.setStringParam(session.game, "automatic_login", "");
        Ut.setStringParam(session.game, "open_id", "earlier");
        CrustFragmentActivity again = open(CrustFragmentActivity.PAGE_CHANGE_PASSWORD, new Intent());
        type(again, "et_change_password_original", "NewPass1");
        type(again, "et_change_password_new", "NewPass2");
        type(again, "et_change_password_new2", "NewPass2");
        click(again, "btn_change_password");
        Await.until(() -> session.user().getXyid().equals(Ut.getStringParam(session.game, "open_id", "")));
        // A cleared cache stays empty after a password change; it is not recreated.
        assertEquals("", Ut.getStringParam(session.game, "automatic_login", ""));
    }

    @Test
    public void bindAPhoneWithTheAccountPassword() {
        session.newAccount("Passw0rd");
        // Earlier reports are cleared so the wait below ends only on the report produced by this
        // binding.
        session.reports.clear();
        String mobile = CenterSession.newMobile();
        CrustFragmentActivity page = open(CrustFragmentActivity.PAGE_BIND_PHONE_PASSWORD, new Intent());
        type(page, "et_send_mobile_number", mobile);
        getCode(page, "et_send_mobile_code");
        Await.until(() -> session.server.lastCode(mobile) != null);
        type(page, "et_send_mobile_code", session.server.lastCode(mobile));
        type(page, "et_send_mobile_password", "Passw0rd");
        click(page, "btn_send_mobile");
        Await.until(() -> !session.reports.isEmpty());
        assertEquals(mobile, session.user().getIntactMobile());
        assertTrue(page.isFinishing());
    }

    @Test
    public void realNameGateAfterLoginThenFromTheCentre() {
        ConfigureBean configure = new ConfigureBean();
        // This configuration is installed before login so that the login is followed by the
        // real-name page.
        configure.antiAddictionBean.status = 2;
        DataCenter.getInstance().setConfigureBean(configure);
        // This variant does not wait, because the login report is held until the real-name step
        // finishes.
        session.newAccountWithoutWaiting("Passw0rd");
        CrustFragmentActivity gate = openNext(CrustFragmentActivity.PAGE_REAL_NAME);
        // No login report exists yet while the gate is open.
        assertTrue(session.reports.isEmpty());
        assertEquals(View.VISIBLE, view(gate, "btn_real_name_switch").getVisibility());
        gate.onBackPressed();
        // Back is ignored on the gate, so the page cannot be dismissed without verifying.
        assertFalse(gate.isFinishing());
        // A one-character name is rejected before the ID is checked.
        type(gate, "et_real_name_name", "张");
        type(gate, "et_real_name_id", "110101199001011234");
        click(gate, "btn_real_name_submit");
        assertEquals("请输入正确的姓名", ShadowToast.getTextOfLatestToast());
        type(gate, "et_real_name_name", "张三");
        // A ten-digit ID is rejected because only 15- or 18-digit numbers are accepted.
        type(gate, "et_real_name_id", "1101011990");
        click(gate, "btn_real_name_submit");
        assertEquals("请输入15或18位身份证号", ShadowToast.getTextOfLatestToast());
        type(gate, "et_real_name_id", "110101199001011234");
        click(gate, "btn_real_name_submit");
        Await.until(() -> !session.reports.isEmpty());
        // The login report arrives only after a valid submission, carrying the user's xyid.
        assertEquals("login " + session.user().getXyid(), session.reports.get(0));

        // Opened with source_type 1, the switch button produces a "logout" report as the newest
        // entry.
        click(open(CrustFragmentActivity.PAGE_REAL_NAME, new Intent().putExtra("source_type", 1)), "btn_real_name_switch");
        assertEquals("logout", session.reports.get(session.reports.size() - 1));

        // Clearing the configuration stops the next login from being gated, so the centre page can
        // be opened directly.
        DataCenter.getInstance().setConfigureBean(null);
        session.newAccount("Passw0rd");
        CrustFragmentActivity fromCentre = open(CrustFragmentActivity.PAGE_REAL_NAME, new Intent());
        type(fromCentre, "et_real_name_name", "李四");
        // An 18-character ID ending in X is accepted.
        type(fromCentre, "et_real_name_id", "11010119900101123X");
        click(fromCentre, "btn_real_name_submit");
        Await.until(() -> "实名认证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(fromCentre.isFinishing());
        assertEquals("1", session.user().getVerified());
    }

    @Test
    public void realNameThroughAlipay() {
        session.newAccount("Passw0rd");
        CrustFragmentActivity page = open(CrustFragmentActivity.PAGE_REAL_NAME_CHOOSE, new Intent());
        // The Alipay path needs no typed input and leaves DataCenter marking the user as verified.
        click(page, "btn_real_name_choose_alipay");
        Await.until(() -> "实名认证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(DataCenter.getInstance().isRealNameVerify());
        assertTrue(page.isFinishing());
    }

    @Test
    public void cancellationBySmsCodeOrByRealNameReachesTheReviewPage() {
        session.newAccount("Passw0rd");
        String mobile = CenterSession.newMobile();
        // With a phone bound, the cancellation entry goes to the phone login page instead of the
        // real-name page the home test reaches.
        session.bindPhone(mobile);
        CrustFragmentActivity home = open(CrustFragmentActivity.PAGE_USER_CENTER, new Intent());
        ((ViewGroup) view(home, "ll_user_center_entries")).getChildAt(7).performClick();
        CrustFragmentActivity phonePage = openNext(CrustFragmentActivity.PAGE_PHONE_LOGIN);
        // The login button is enabled without typing, so the bound number is already in place.
        assertTrue(view(phonePage, "btn_mobile_login").isEnabled());
        click(phonePage, "btn_mobile_login");
        CrustFragmentActivity codePage = openNext(CrustFragmentActivity.PAGE_VERIFICATION_CODE);
        // The code page sends a code without a separate request, so the test only waits for the
        // server to record it.
        Await.until(() -> session.server.lastCode(mobile) != null);
        type(codePage, "et_verification_code", session.server.lastCode(mobile));
        click(codePage, "btn_verification_code_login");
        openNext(CrustFragmentActivity.PAGE_EXAMINE_CANCELLATION);

        // The second route uses a new account without a phone. It verifies identity once, then
        // repeats the same name and ID on a page opened with the CANCELLATION flag.
        session.newAccount("Passw0rd");
        CrustFragmentActivity verify = open(CrustFragmentActivity.PAGE_REAL_NAME, new Intent());
        type(verify, "et_real_name_name", "王五");
        type(verify, "et_real_name_id", "110101199001011234");
        click(verify, "btn_real_name_submit");
        Await.until(() -> "1".equals(session.user().getVerified()));
        CrustFragmentActivity cancel = open(CrustFragmentActivity.PAGE_REAL_NAME, new Intent().putExtra(RealNameVerifyFragment.CANCELLATION, true));
        type(cancel, "et_real_name_name", "王五");
        type(cancel, "et_real_name_id", "110101199001011234");
        click(cancel, "btn_real_name_submit");
        openNext(CrustFragmentActivity.PAGE_EXAMINE_CANCELLATION);
    }

    @Test
    public void agreementsOpenTheirAddresses() {
        CrustFragmentActivity page = open(CrustFragmentActivity.PAGE_ACCOUNT_LOGIN, new Intent());
        TextView policy = view(page, "tv_base_user_privacy_policy");
        Spanned text = (Spanned) policy.getText();
        // The spans are looked up by character position: offsets 10 to 11 hold the user agreement
        // link and 17 to 18 the privacy link.
        text.getSpans(10, 11, ClickableSpan.class)[0].onClick(policy);
        assertEquals("https://terms.example/user", nextIntent().getDataString());
        text.getSpans(17, 18, ClickableSpan.class)[0].onClick(policy);
        assertEquals("https://terms.example/privacy", nextIntent().getDataString());
    }

    /**
     * Code fields are ViewGroups whose child at index 1 is clicked to request a code.
     */
    private static void getCode(CrustFragmentActivity page, String field) {
        ((ViewGroup) view(page, field)).getChildAt(1).performClick();
    }

    private static Intent nextIntent() {
        // Robolectric removes and returns the oldest started intent, or null when none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
