package com.talvirio.center.sdk.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.talvirio.center.sdk.utils.ScreenOrientationUtil;

/**
 * 用户中心页面的宿主：每个实例显示一个页面，由 int 参数 "fragmentType" 选择；横屏时页面以对话框显示。
 */
public class CrustFragmentActivity extends FragmentActivity {
    public static final String FRAGMENT_TYPE = "fragmentType";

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

    private DialogFragment page;

    public static void startCrustActivity(Context context, int fragmentType) {
        startCrustActivity(context, fragmentType, new Intent());
    }

    /** Starts the page with the intent's extras. */
    public static void startCrustActivity(Context context, int fragmentType, Intent intent) {
        intent.setClass(context, CrustFragmentActivity.class);
        intent.putExtra(FRAGMENT_TYPE, fragmentType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkActivityManager.getInstance().addActivity(this);
        page = createPage(getIntent().getIntExtra(FRAGMENT_TYPE, 0));
        if (page == null) {
            finish();
            return;
        }
        if (ScreenOrientationUtil.isLandscape(this)) {
            page.show(getSupportFragmentManager(), "page");
        } else {
            page.setShowsDialog(false);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, page, "page").commit();
        }
    }

    /** The page for the number, or null for an unknown one. */
    private DialogFragment createPage(int fragmentType) {
        switch (fragmentType) {
            default:
                return null;
        }
    }

    @Override
    protected void onDestroy() {
        SdkActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
