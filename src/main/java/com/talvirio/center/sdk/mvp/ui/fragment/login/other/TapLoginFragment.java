/*
 * Runs the TapTap login screen. onViewCreated marks the host window secure, resizes it in
 * landscape, builds TapLoginPresenter and a TapLoginHelper from the init config's Tap client id
 * and token, then wires the click listeners in initData. Tapping the Tap icon stops with a toast
 * if the helper did not initialize, stops silently if the privacy agreement is not accepted, and
 * otherwise starts the Tap request through ApiMiddle. A success result's JSON goes to
 * presenter.tapLogin on the main thread with a delay argument of 100, while a failure shows the
 * returned message as a toast.
 */
package com.talvirio.center.sdk.mvp.ui.fragment.login.other;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.InitConfig;
import com.talvirio.center.sdk.mvp.inter.ITapLogin;
import com.talvirio.center.sdk.mvp.presenter.TapLoginPresenter;
import com.talvirio.center.sdk.mvp.ui.activity.CrustFragmentActivity;
import com.talvirio.center.sdk.mvp.ui.fragment.BaseFragment;
import com.talvirio.center.sdk.utils.ScreenOrientationUtil;
import com.talvirio.common.inter.IAuthTapTapListener;
import com.talvirio.common.logic.ApiMiddle;
import com.talvirio.common.logic.TapLoginHelper;
import com.talvirio.common.logic.ui.ShowUt;

import org.json.JSONObject;

/**
 * TapTap login screen. Login success closes every SDK activity, and more-login always opens
 * account login.
 */
public class TapLoginFragment extends BaseFragment implements ITapLogin.View {

    /**
     * Created before initData, because the Tap success callback calls presenter.tapLogin.
     */
    private TapLoginPresenter presenter;

    /**
     * Built once per view creation; its isSuccessful result is checked on every tap, so the icon
     * stays visible even when setup failed.
     */
    private TapLoginHelper tapLoginHelper;
    @Override
    public String getLayoutResName() {
        return "xt_love_activity_taptap_login";
    }

    @Override
    public String getTitleResName() {
        return "xt_love_tap_login";
    }

    @Override
    public void fastGameSuccess() {

    }

    @Override
    public void onLoginSuccess() {
        closeAllActivity();
    }

    public static TapLoginFragment newInstance(){
        return new TapLoginFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireActivity throws IllegalStateException when the fragment is not attached. The flag
        // and the landscape size are applied to the activity window once, here, not on each
        // resume.
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        if(ScreenOrientationUtil.isLandscape(DataCenter.getInstance().getApplication())){
            WindowManager.LayoutParams windowParams = requireActivity().getWindow().getAttributes();
            // Example: 240 x 200 from DataCenter at density 3.0 gives a 720 x 600 pixel window;
            // the int cast drops any fraction.
            float density = getResources().getDisplayMetrics().density;
            int width = (int) (DataCenter.getInstance().windowWidth * density);
            int height = (int) (DataCenter.getInstance().windowHeight * density);
            windowParams.width = width;
            windowParams.height = height;
            requireActivity().getWindow().setAttributes(windowParams);
            requireActivity().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        presenter = new TapLoginPresenter(this);
        InitConfig initConfig = DataCenter.getInstance().getInitConfig();
        // Client id and token are read from the config at view creation, so the helper uses
        // whatever values were set at that moment.
        tapLoginHelper = ApiMiddle.getInstance().createTapApi(getActivity(), initConfig.getTapLoginClientId(), initConfig.getTapLoginClientToken());
        initData();
    }

    private void initData(){
        View ivTapLogin = getView("iv_tap_login");
        ivTapLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The init check comes before the agreement check, so a failed helper shows its
                // toast even when the agreement is not yet accepted.
                if(!tapLoginHelper.isSuccessful()){
                    ShowUt.makeToast(requireActivity(), "TapTap登录初始化失败");
                    return;
                }
                //判断用户是否同意《用户协议》《隐私政策》
                if (!isAgreePrivacyAgreement()) {
                    return;
                }
                ApiMiddle.getInstance().sendTapLogin(requireActivity(), new IAuthTapTapListener() {
                    @Override
                    public void success(final JSONObject jsonObject) {
                        DataCenter.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                presenter.tapLogin(jsonObject);
                            }
                        },100);
                    }

                    @Override
                    public void failed(int code, String msg) {
                        // The failure code is ignored; only the message text reaches the user.
                        ShowUt.makeToast(requireActivity(),msg);
                    }

                });
            }
        });
        View btnMoreLogin = getView("btn_more_login");
        btnMoreLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrustFragmentActivity.startCrustActivity(getActivity(), CrustFragmentActivity.PAGE_ACCOUNT_LOGIN);
            }
        });

        // Back finishes this screen without a login result.
        setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public boolean isOverScroll() {
        return true;
    }
}
