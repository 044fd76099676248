/*
 * Tests the one-click login manager. The test sets the library's init result through
 * OneKeyLoginManager.initCode and the phone number through the shanyan.number property. The
 * listener turns each callback into a string in results, so every test asserts the full ordered
 * list. open() calls openLoginAuth and checks a loading dialog appears. It then builds the auth
 * page from the started intent and checks the dialog is no longer showing. root() returns the
 * page's top view, whose children are the custom views in a fixed order.
 */
package com.selromex.shanyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.view.ShanYanAuthActivity;
import com.talvirio.plugin_framework.callback.IShanyanListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShanyanManagerTest {
    private final List<String> results = new ArrayList<>();
    /**
     * Token is printed as is, so an empty token leaves a trailing space, as in "102 false ".
     */
    private final IShanyanListener listener = new IShanyanListener() {
        public void onOpenLogin(boolean ok, String msg) { results.add("open " + ok); }
        public void onShanyanResult(int code, boolean ok, String token, String msg) { results.add(code + " " + ok + " " + token); }
        public void onClickAction(int action, int code, String result) { results.add("action " + action + " " + code); }
        public void onContactCustomService() { results.add("service"); }
    };
    private Application app;
    private Activity game;
    private HashMap<String, String> params;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        params = new HashMap<>();
        params.put("user_agreement_url", "https://terms.example/user");
        params.put("privacy_policy_url", "https://terms.example/privacy");
        // The three params keys are needed before openLoginAuth will call back at all.
        params.put("is_agreep_rivacy", "true");
        System.setProperty("shanyan.number", "13800138000");
    }

    @After
    public void tearDown() {
        // Restores 1022, the init code under which initialised() gets no failure callback.
        OneKeyLoginManager.initCode = 1022;
        System.clearProperty("shanyan.number");
    }

    @Test
    public void unusableInitCodesReportFailureAndAUsableOnePrefetches() {
        // A one-element array, so the lambda can count failure callbacks.
        int[] fails = {0};
        for (int code : new int[]{1014, 1019, 1032, 1022}) {
            OneKeyLoginManager.initCode = code;
            new ShanyanManager().init(app, "app-id", false, false, () -> fails[0]++);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 1014, 1019 and 1032 each call the failure callback; 1022 does not.
        assertEquals(3, fails[0]);
    }

    @Test
    public void beforeInitOrWithoutTheUrlKeys() {
        ShanyanManager manager = new ShanyanManager();
        params.remove("privacy_policy_url");
        // Missing privacy_policy_url: no callback at all.
        manager.openLoginAuth(game, false, ConfigEnum.CONFIG_FULL_Dialog, params, listener, true);
        assertTrue(results.isEmpty());
        params.put("privacy_policy_url", "https://terms.example/privacy");
        manager.openLoginAuth(game, false, ConfigEnum.CONFIG_FULL_Dialog, params, listener, true);
        // With the keys present but no init, the manager reports 102 with ok false and an empty
        // token.
        assertEquals(List.of("102 false "), results);
    }

    @Test
    public void fullScreenPageLogsInAndReportsEachChoice() {
        ShanyanManager manager = initialised(true);
        ShanYanAuthActivity page = open(manager, ConfigEnum.CONFIG_FULL_Dialog);
        ViewGroup root = root(page);
        // custom views in order: back, customer service, label, WeChat, phone, account
        root.getChildAt(2).performClick();
        root.getChildAt(4).performClick();
        root.getChildAt(5).performClick();
        root.getChildAt(6).performClick();
        CheckBox agreement = OneKeyLoginManager.getInstance().getPrivacyCheckBox();
        // Toggling the agreement reports action 2 with 0, then with 1.
        agreement.setChecked(false);
        assertFalse(manager.isChecked());
        // With the box unchecked this click adds nothing to results.
        root.getChildAt(4).performClick(); // WeChat needs the agreement
        agreement.setChecked(true);
        assertTrue(manager.isChecked());
        // Back reports action 10 with 1011 and finishes the page.
        page.onBackPressed();

        assertEquals(List.of("open true", "service", "105 false ", "101 false ", "104 false ",
                "action 2 0", "action 2 1", "action 10 1011"), results);
        assertTrue(page.isFinishing());
    }

    @Test
    public void dialogPagesReportOtherLoginAndTheLoginRow() {
        ShanyanManager manager = initialised(true);
        // Turns on the Douyin option, which the V2 row below shows.
        manager.isShowDy(true);
        ViewGroup dialog = root(open(manager, ConfigEnum.CONFIG_Dialog_Dialog));
        // In this dialog layout, child 1 is other login, reporting 101, and child 3 is customer
        // service.
        dialog.getChildAt(1).performClick(); // other login
        dialog.getChildAt(3).performClick(); // customer service

        // In the V2 dialog, child 3 is a row whose buttons report 105, 106 and 101 in order.
        ViewGroup row = (ViewGroup) root(open(manager, ConfigEnum.CONFIG_DIALOGV2_DIALOGV2)).getChildAt(3);
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).performClick(); // WeChat, Douyin, other
        }
        assertEquals(List.of("open true", "101 false ", "service", "open true", "105 false ", "106 false ", "101 false "), results);
    }

    private ShanyanManager initialised(boolean wechat) {
        ShanyanManager manager = new ShanyanManager();
        manager.init(app, "app-id", false, wechat, () -> results.add("init failed"));
        // Lets init's posted callbacks run; a failure would show as "init failed" in the asserted
        // list.
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    private ShanYanAuthActivity open(ShanyanManager manager, int mode) {
        manager.openLoginAuth(game, false, mode, params, listener, true);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShanyanLoadingDialog);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ShanYanAuthActivity.class.getName(), intent.getComponent().getClassName());
        ShanYanAuthActivity page = Robolectric.buildActivity(ShanYanAuthActivity.class, intent).setup().get();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return page;
    }

    private static ViewGroup root(Activity page) {
        return (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }
}
