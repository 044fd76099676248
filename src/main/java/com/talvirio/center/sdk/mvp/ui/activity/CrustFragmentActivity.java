/*
 * Hosts one SDK page per activity instance. Callers pass a page number to startCrustActivity.
 * onCreate turns that number into a fragment through createPage and shows it as a non-cancelable
 * dialog in landscape or as plain content in portrait. Each instance registers with
 * SdkActivityManager when created and unregisters when destroyed. Back from the dialog's key
 * listener and from the system both end in onBackPressed, where the bind-phone and real-name pages
 * can veto it.
 */
package com.talvirio.center.sdk.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.talvirio.center.sdk.mvp.ui.fragment.BaseCenterFragment;
import com.talvirio.center.sdk.mvp.ui.fragment.BaseSdkFragment;
import com.talvirio.center.sdk.mvp.ui.fragment.center.ExamineCancellationFragment;
import com.talvirio.center.sdk.mvp.ui.fragment.center.OriginalChangePasswordFragment;
import com.talvirio.center.sdk.mvp.ui.fragment.center.PhoneManageFragment;
import com.talvirio.center.sdk.mvp.ui.fragment.center.RealNameChooseFragment;
import com.talvirio.center.sdk.mvp.ui.fragment.center.RealNameVerifyFragment;
import com.talvirio.center.sdk.mvp.ui.fragment.center.SendMobileFragment;
import com.talvirio.center.sdk.mvp.ui.fragment.center.UserCenterFragment;
import com.talvirio.center.sdk.mvp.ui.fragment.login.AccountLoginFragment;
import com.talvirio.center.sdk.mvp.ui.fragment.login.MobileAccountListFragment;
import com.talvirio.center.sdk.mvp.ui.fragment.login.MobileLoginFragment;
import com.talvirio.center.sdk.mvp.ui.fragment.login.RegisterFragment;
import com.talvirio.center.sdk.mvp.ui.fragment.login.VerificationCodeFragment;
import com.talvirio.center.sdk.mvp.ui.fragment.login.WechatLoginFragment;
import com.talvirio.center.sdk.mvp.ui.fragment.login.WxBindMobileFragment;
import com.talvirio.center.sdk.mvp.ui.fragment.login.other.TapLoginFragment;
import com.talvirio.center.sdk.utils.ResourceID;
import com.talvirio.center.sdk.utils.ScreenOrientationUtil;

/**
 * 用户中心页面的宿主：每个实例显示一个页面，由 int 参数 "fragmentType" 选择；横屏时页面以对话框显示。
 */
public class CrustFragmentActivity extends FragmentActivity {
    /**
     * Intent extra key for the page number; onCreate reads it with a default of 0, which matches
     * no page.
     */
    public static final String FRAGMENT_TYPE = "fragmentType";

    /**
     * The page numbers are not contiguous (5, 7 and 8, for example, are unused), and any number
     * without a constant here makes onCreate finish at once.
     */
    public static final int PAGE_PHONE_LOGIN = 1;
    public static final int PAGE_ACCOUNT_LOGIN = 2;
    public static final int PAGE_WECHAT_LOGIN = 3;
    public static final int PAGE_REGISTER = 4;
    public static final int PAGE_MOBILE_ACCOUNT_LIST = 6;
    public static final int PAGE_VERIFICATION_CODE = 9;
    public static final int PAGE_USER_CENTER = 10;
    public static final int PAGE_REAL_NAME = 11;
    public static final int PAGE_REAL_NAME_CHOOSE = 12;
    public static final int PAGE_CHANGE_PASSWORD = 13;
    public static final int PAGE_PHONE_MANAGE = 14;
    public static final int PAGE_BIND_PHONE_PASSWORD = 15;
    public static final int PAGE_EXAMINE_CANCELLATION = 16;
    public static final int PAGE_BIND_PHONE = 23;
    public static final int PAGE_TAP_LOGIN = 25;

    /**
     * Null only when createPage did not know the requested number, and by then the activity has
     * already been finished.
     */
    private BaseSdkFragment page;

    public static void startCrustActivity(Context context, int fragmentType) {
        // A fresh Intent means the page gets no extras beyond its number.
        startCrustActivity(context, fragmentType, new Intent());
    }

    /** Starts the page with the intent's extras. */
    public static void startCrustActivity(Context context, int fragmentType, Intent intent) {
        // The given intent is changed in place: its target class is replaced and any existing
        // fragmentType extra is overwritten. Other extras reach the page, which can read them from
        // getActivity().getIntent().
        intent.setClass(context, CrustFragmentActivity.class);
        intent.putExtra(FRAGMENT_TYPE, fragmentType);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the page is chosen, so an instance finished below for an
        // unknown number still pairs with removeActivity in onDestroy.
        SdkActivityManager.getInstance().addActivity(this);
        page = createPage(getIntent().getIntExtra(FRAGMENT_TYPE, 0));
        if (page == null) {
            finish();
            return;
        }
        // Only centre pages get a ResourceID bound to this activity here; their string lookups by
        // name go through it.
        if (page instanceof BaseCenterFragment || page instanceof UserCenterBaseFragmentActivity) {
            page.setResourceID(new ResourceID(this));
        }
        if (ScreenOrientationUtil.isLandscape(this)) {
            // Back on the dialog goes through onBackPressed (see onStart), never dismissing it alone.
            page.setCancelable(false);
            page.show(getSupportFragmentManager(), "page");
        } else {
            // With dialog mode off, the DialogFragment builds a normal view, so getDialog() stays
            // null and onStart installs no key listener.
            page.setShowsDialog(false);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, page, "page").commit();
        }
    }

    /** The landscape page's dialog (created by now) hands Back to onBackPressed, as in portrait. */
    @Override
    protected void onStart() {
        super.onStart();
        if (page != null && page.getDialog() != null) {
            page.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    // Returning true consumes both the down and the up event of Back, and
                    // onBackPressed runs only on the up event, so one press triggers it once.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        onBackPressed();
                    }
                    return true;
                }
            });
        }
    }

    /** The page for the number, or null for an unknown one. */
    private BaseSdkFragment createPage(int fragmentType) {
        switch (fragmentType) {
            case PAGE_PHONE_LOGIN:
                return MobileLoginFragment.newInstance();
            case PAGE_ACCOUNT_LOGIN:
                return new AccountLoginFragment();
            case PAGE_WECHAT_LOGIN:
                return WechatLoginFragment.newInstance();
            case PAGE_REGISTER:
                return new RegisterFragment();
            case PAGE_MOBILE_ACCOUNT_LIST:
                return MobileAccountListFragment.newInstance();
            case PAGE_VERIFICATION_CODE:
                return new VerificationCodeFragment();
            case PAGE_USER_CENTER:
                return new UserCenterFragment();
            case PAGE_REAL_NAME:
                return new RealNameVerifyFragment();
            case PAGE_REAL_NAME_CHOOSE:
                return new RealNameChooseFragment();
            case PAGE_CHANGE_PASSWORD:
                return new OriginalChangePasswordFragment();
            case PAGE_PHONE_MANAGE:
                return new PhoneManageFragment();
            case PAGE_BIND_PHONE_PASSWORD:
                return new SendMobileFragment();
            case PAGE_EXAMINE_CANCELLATION:
                return new ExamineCancellationFragment();
            case PAGE_BIND_PHONE:
                return WxBindMobileFragment.newInstance();
            case PAGE_TAP_LOGIN:
                return TapLoginFragment.newInstance();
            default:
                return null;
        }
    }

    /** Back is swallowed while the bind-phone or real-name page asks for it. */
    @Override
    public void onBackPressed() {
        // While the bind-phone page's key-down listener reports isKeyDown(), Back does nothing and
        // the activity stays open.
        if (page instanceof WxBindMobileFragment && ((WxBindMobileFragment) page).getKeyDownListener().isKeyDown()) {
            return;
        }
        // RealNameVerifyFragment.onBackPressed acts even when it returns false: it notifies its
        // presenter and, after login, closes all SDK activities. The default handling below then
        // still runs.
        if (page instanceof RealNameVerifyFragment && ((RealNameVerifyFragment) page).onBackPressed()) {
            return;
        }
        // Neither display path puts the page on a back stack, so the default handling finishes the
        // activity.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Keeps the manager from holding or returning a destroyed activity.
        SdkActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
