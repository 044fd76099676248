/*
 * Drives the login and registration pages of CrustFragmentActivity under Robolectric: phone-code
 * login, the landscape dialog form, choosing among several accounts on one number, failed token
 * logins, password login and registration rules. CenterSession provides the local server's issued
 * codes, the reports list recording login outcomes, and helpers that find widgets by id name.
 * Tests usually wait with Await.until on reports or toasts, because server replies arrive
 * asynchronously.
 */
package com.talvirio.center.sdk.mvp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.CenterSession.click;
import static testsupport.CenterSession.open;
import static testsupport.CenterSession.openNext;
import static testsupport.CenterSession.type;
import static testsupport.CenterSession.view;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.listener.PhoneVerifyListener;
import com.talvirio.center.sdk.mvp.ui.activity.CrustFragmentActivity;
import com.talvirio.center.sdk.mvp.ui.fragment.login.MobileAccountListFragment;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.Await;
import testsupport.CenterSession;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private CenterSession session;

    @Before
    public void setUp() {
        session = new CenterSession();
    }

    @Test
    public void phoneLoginSendsTheCodeAndLogsIn() {
        String mobile = CenterSession.newMobile();
        CrustFragmentActivity phonePage = open(CrustFragmentActivity.PAGE_PHONE_LOGIN, new Intent());

        // Both checks are shown on the same invalid number: the agreement check comes first, then
        // the number format check.
        type(phonePage, "et_mobile_login_phone_number", "12345678901");
        click(phonePage, "btn_mobile_login");
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        click(phonePage, "cb_base_agreement");
        click(phonePage, "btn_mobile_login");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Neither rejection starts a new page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        type(phonePage, "et_mobile_login_phone_number", mobile);
        click(phonePage, "btn_mobile_login");
        CrustFragmentActivity codePage = openNext(CrustFragmentActivity.PAGE_VERIFICATION_CODE);
        Await.until(() -> session.server.lastCode(mobile) != null);
        type(codePage, "et_verification_code", session.server.lastCode(mobile));
        click(codePage, "btn_verification_code_login");
        // A successful login adds one report, and both the phone page and the code page finish.
        Await.until(() -> !session.reports.isEmpty());

        assertEquals(List.of("login " + session.user().getXyid()), session.reports);
        assertEquals(mobile, session.user().getMobile());
        assertTrue(phonePage.isFinishing());
        assertTrue(codePage.isFinishing());
    }

    /**
     * The landscape qualifier makes pages show as dialog fragments tagged "page".
     */
    @Test
    @Config(qualifiers = "land")
    public void inLandscapeThePageShowsAsADialogAndBackKeepsThePageRules() {
        CrustFragmentActivity bindPage = open(CrustFragmentActivity.PAGE_BIND_PHONE, new Intent());
        // The bind-phone page refuses Back: its dialog stays up and the activity stays open.
        Dialog bindDialog = pressBack(bindPage);
        assertTrue(bindDialog.isShowing());
        assertFalse(bindPage.isFinishing());

        CrustFragmentActivity phonePage = open(CrustFragmentActivity.PAGE_PHONE_LOGIN, new Intent());
        DialogFragment page = (DialogFragment) phonePage.getSupportFragmentManager().findFragmentByTag("page");
        assertTrue(page.getShowsDialog());
        assertTrue(page.getDialog().isShowing());
        // The phone-login page accepts Back, which finishes its host activity.
        pressBack(phonePage);
        assertTrue(phonePage.isFinishing());
    }

    /** Presses Back on the page's dialog as the system would; returns the dialog. */
    private static Dialog pressBack(CrustFragmentActivity host) {
        Dialog dialog = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("page")).getDialog();
        // A dialog handles Back on the key-up that follows a matching key-down, so both events are
        // sent.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return dialog;
    }

    @Test
    public void severalAccountsOnOneNumberAreListedAndOneIsChosen() {
        String mobile = CenterSession.newMobile();
        // A direct SMS login creates an account for the number. The plain HttpListener ignores the
        // reply.
        new com.talvirio.center.sdk.mvp.model.AccountLoginRegisterModel().onMobileLogin(mobile, session.smsCode(mobile),
                new com.talvirio.center.sdk.http.HttpListener());
        String account = session.newAccount("Passw0rd");
        // Binding a second, password account to the same number leaves two accounts on it.
        session.bindPhone(mobile);
        session.reports.clear();

        // The mobile_code extra gives the code page its number, and the code is sent without a
        // separate request.
        CrustFragmentActivity codePage = open(CrustFragmentActivity.PAGE_VERIFICATION_CODE, new Intent().putExtra("mobile_code", mobile));
        Await.until(() -> session.server.lastCode(mobile) != null);
        type(codePage, "et_verification_code", session.server.lastCode(mobile));
        click(codePage, "btn_verification_code_login");
        CrustFragmentActivity listPage = openNext(CrustFragmentActivity.PAGE_MOBILE_ACCOUNT_LIST);

        ListView list = view(listPage, "lv_mobile_account_list");
        assertEquals(2, list.getAdapter().getCount());
        // Before any choice, the name field shows the first entry, which is the account made by
        // the SMS login.
        assertTrue(((TextView) view(listPage, "tv_mobile_account_lists_username")).getText().toString().startsWith("xy"));
        // Choosing position 1 puts the password account's name in the field.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(account, ((TextView) view(listPage, "tv_mobile_account_lists_username")).getText().toString());
        click(listPage, "btn_mobile_account_list_login");
        Await.until(() -> !session.reports.isEmpty());
        assertEquals(account, session.user().getAccount());
        assertTrue(listPage.isFinishing());
    }

    @Test
    public void aFailedTokenLoginReachesTheListenerOfItsSource() throws Exception {
        List<String> heard = new ArrayList<>();
        DataCenter.getInstance().setPhoneVerifyListener(new PhoneVerifyListener() {
            public void showShanyan(boolean ok, String result) { }
            public void quickLoginSuc() { }
            public void quickLoginFail(boolean exception, boolean shanyan, String msg) { heard.add(exception + " " + shanyan + " " + msg); }
        });
        // The same stale entry is tried once for each source type.
        for (int source : new int[]{MobileAccountListFragment.SHANYAN, MobileAccountListFragment.PHONE}) {
            DataCenter.getInstance().setJsonMobileAccountList(new JSONArray(
                    "[{\"xyid\":\"1\",\"token\":\"stale\",\"account\":\"old\",\"regSource\":\"1\"}]"));
            CrustFragmentActivity listPage = open(CrustFragmentActivity.PAGE_MOBILE_ACCOUNT_LIST, new Intent().putExtra("source_type", source));
            click(listPage, "btn_mobile_account_list_login");
        }
        // The two sources report the failure in different places: one reaches the
        // PhoneVerifyListener and the other becomes a session report, each exactly once.
        Await.until(() -> heard.size() == 1 && session.reports.size() == 1);
        // Both flags are false: the failure came from a server reply, not from an exception.
        assertEquals("false false 登录已失效，请重新登录", heard.get(0));
        assertEquals("fail 登录已失效，请重新登录", session.reports.get(0));
    }

    @Test
    public void accountLoginWithAPasswordAndItsServerError() {
        String account = session.newAccount("Passw0rd");
        session.reports.clear();
        CrustFragmentActivity page = open(CrustFragmentActivity.PAGE_ACCOUNT_LOGIN, new Intent());
        click(page, "cb_base_agreement");
        type(page, "et_account_login_account", account);
        // A wrong password gets the server's error toast and no login.
        type(page, "et_account_login_password", "wrong1");
        click(page, "btn_account_login");
        Await.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(page, "et_account_login_password", "Passw0rd");
        click(page, "btn_account_login");
        Await.until(() -> !session.reports.isEmpty());
        assertEquals(account, session.user().getAccount());

        // The register link opens the register page.
        click(page, "tv_account_login_register");
        assertEquals(CrustFragmentActivity.PAGE_REGISTER,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("fragmentType", 0));
    }

    @Test
    public void registerShowsEachRuleThenLogsIn() {
        CrustFragmentActivity page = open(CrustFragmentActivity.PAGE_REGISTER, new Intent());
        click(page, "cb_base_agreement");
        // Each row holds the account, the password, the repeat and the expected toast. The account
        // rules (length, then starts with a letter) come before the password rules.
        String[][] attempts = {{"abc", "Passw0rd", "Passw0rd", "账号长度不能少于6位"},
                {"9player", "Passw0rd", "Passw0rd", "账号须以字母开头，由字母和数字组成"},
                {"player1", "pass", "pass", "密码长度不能少于6位"},
                {"player1", "password", "password", "密码须包含大写字母、小写字母、数字、符号中的至少两种"},
                {"player1", "Passw0rd", "Passw0rd2", "两次输入的密码不一致"}};
        for (String[] attempt : attempts) {
            type(page, "et_register_account", attempt[0]);
            type(page, "et_register_password", attempt[1]);
            type(page, "et_register_confirm_password", attempt[2]);
            click(page, "btn_register");
            assertEquals(attempt[3], ShadowToast.getTextOfLatestToast());
        }
        // The remainder keeps at most eight digits behind a leading letter, so each run gets a
        // fresh valid name. For example, a nanoTime of 123456789012 gives "p56789012".
        String account = "p" + System.nanoTime() % 100000000;
        type(page, "et_register_account", account);
        // The password field still holds "Passw0rd" from the last attempt, so only the repeat
        // needs retyping.
        type(page, "et_register_confirm_password", "Passw0rd");
        click(page, "btn_register");
        Await.until(() -> !session.reports.isEmpty());
        assertEquals(account, session.user().getAccount());
        assertTrue(page.isFinishing());

        CrustFragmentActivity again = open(CrustFragmentActivity.PAGE_REGISTER, new Intent());
        type(again, "et_register_account", account);
        type(again, "et_register_password", "Passw0rd");
        type(again, "et_register_confirm_password", "Passw0rd");
        click(again, "btn_register");
        Await.until(() -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()));
        // Registering a name that already exists shows the server's message and adds no second
        // report.
        assertEquals(1, session.reports.size());
    }
}
