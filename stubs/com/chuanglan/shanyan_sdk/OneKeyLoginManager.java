package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.CheckBox;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.chuanglan.shanyan_sdk.view.ShanYanAuthActivity;

import java.nio.charset.StandardCharsets;

/**
 * Plain stand-in for the Shanyan one-click login SDK (no carrier here). Init answers
 * {@link #initCode} (usable, 1022, unless set otherwise to play a carrier's refusal), the number
 * prefetch answers 1022, and openLoginAuth opens {@link ShanYanAuthActivity}, which shows the
 * config's custom views and a login button. The login button answers 1000 with
 * {"token": …} (and closes the page when openLoginAuth was asked to), computed from the local number in the system property "shanyan.number"; without
 * that property the page doesn't open (1023). Back answers 1011.
 */
public class OneKeyLoginManager {
    /** The code init answers; 1014, 1019 and 1032 play an unusable init. */
    public static volatile int initCode = 1022;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private ShanYanUIConfig portraitConfig;
    private ShanYanUIConfig landscapeConfig;
    private OpenLoginAuthListener openListener;
    private OneKeyLoginListener loginListener;
    private ActionListener actionListener;
    private ShanYanAuthActivity page;
    private boolean finishOnLogin;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
    }

    public void getIEnable(boolean enable) {
    }

    public void getImEnable(boolean enable) {
    }

    public void getSinbEnable(boolean enable) {
    }

    public void getSiEnable(boolean enable) {
    }

    public void getMaEnable(boolean enable) {
    }

    public void init(Context context, String appId, InitListener listener) {
        this.context = context.getApplicationContext();
        final int code = initCode;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(code, "{\"appId\":\"" + appId + "\"}");
            }
        });
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus(1022, "预取号成功");
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    public void openLoginAuth(boolean finishOnLogin, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        this.openListener = openListener;
        this.loginListener = loginListener;
        this.finishOnLogin = finishOnLogin;
        if (System.getProperty("shanyan.number") == null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    openListener.getOpenLoginAuthStatus(1023, "本机号码不可用");
                }
            });
            return;
        }
        context.startActivity(new Intent(context, ShanYanAuthActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void removeAllListener() {
        openListener = null;
        loginListener = null;
        actionListener = null;
    }

    public void finishAuthActivity() {
        if (page != null) {
            page.finish();
        }
    }

    /** The open page's agreement checkbox, or null with no page open. */
    public CheckBox getPrivacyCheckBox() {
        return page == null ? null : page.getPrivacyCheckBox();
    }

    // --- called by the stand-in auth page ---

    /** The page's config for the current orientation. */
    public ShanYanUIConfig pageConfig(Context context) {
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return landscape ? landscapeConfig : portraitConfig;
    }

    public void onPageOpened(ShanYanAuthActivity page) {
        this.page = page;
        if (openListener != null) {
            openListener.getOpenLoginAuthStatus(1000, "授权页拉起成功");
        }
    }

    public void onPageClosed(ShanYanAuthActivity page) {
        if (this.page == page) {
            this.page = null;
        }
    }

    public void onLoginClicked() {
        String number = System.getProperty("shanyan.number", "");
        String token = Base64.encodeToString(("shanyan:" + number).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
        if (loginListener != null) {
            loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"" + token + "\"}");
        }
        if (finishOnLogin) {
            finishAuthActivity();
        }
    }

    public void onBackClicked() {
        if (loginListener != null) {
            loginListener.getOneKeyLoginStatus(1011, "用户点击返回");
        }
    }

    public void onAgreementChecked(boolean checked) {
        if (actionListener != null) {
            actionListener.ActionListner(2, checked ? 1 : 0, checked ? "选中协议" : "未选中协议");
        }
    }

    /** The number shown on the page, masked in the middle. */
    public String maskedNumber() {
        String number = System.getProperty("shanyan.number", "");
        return number.length() == 11 ? number.substring(0, 3) + "****" + number.substring(7) : number;
    }
}
