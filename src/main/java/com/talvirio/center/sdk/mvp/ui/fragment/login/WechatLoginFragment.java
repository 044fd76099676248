/*
 * Shows the WeChat login screen in a dialog and hands WeChat authorization results to
 * WechatLoginPresenter. onViewCreated builds the presenter and a WechatHelper from the init
 * config's wxAppid, decides once whether the WeChat entry is offered, then looks up views in
 * initView and wires listeners in initData. A tap on the WeChat entry checks the privacy
 * agreement, starts the request through ApiMiddle and, on errCode 0, passes the returned JSON to
 * the presenter on the main thread with a delay argument of 100. Either success callback closes
 * all activities, and the more-login button routes to TapTap or account login.
 */
package com.talvirio.center.sdk.mvp.ui.fragment.login;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.InitConfig;
import com.talvirio.center.sdk.mvp.inter.IWechatLogin;
import com.talvirio.center.sdk.mvp.presenter.WechatLoginPresenter;
import com.talvirio.center.sdk.mvp.ui.activity.CrustFragmentActivity;
import com.talvirio.center.sdk.mvp.ui.fragment.BaseFragment;
import com.talvirio.center.sdk.utils.ScreenOrientationUtil;
import com.talvirio.common.Ut;
import com.talvirio.common.inter.IAuthWXListener;
import com.talvirio.common.logic.ApiMiddle;
import com.talvirio.common.logic.WechatHelper;
import com.talvirio.common.utils.StringUtil;
import com.talvirio.common.utils.XHHDLogger;

import org.json.JSONObject;

public class WechatLoginFragment extends BaseFragment implements IWechatLogin.View {

    private WechatLoginPresenter presenter;
    private WechatHelper wechatHelper;
    /**
     * True only when the WechatHelper reports success and the config enables WeChat login;
     * computed once in onViewCreated, so a later config change does not show or hide the entry on
     * this instance.
     */
    private boolean isUseWx;

    private FrameLayout flWxlogin;
    private Button btnMoreLogin;
    /**
     * The two placeholder views are shown only when the WeChat-first flag is "1", taking the space
     * the hidden more-login button would use.
     */
    private View viewHold;
    private View viewHold0;

    @Override
    public String getLayoutResName() {
        return "xt_love_activity_wechat_login";
    }

    @Override
    public String getTitleResName() {
        return "xt_love_wechat_login";
    }

    public static WechatLoginFragment newInstance(){
        return new WechatLoginFragment();
    }

    @Override
    public boolean isAgreePrivacyAndAgreement() {
        // Delegates to the base-class agreement check, so this interface method and the click
        // guard in initData give the same answer.
        return isAgreePrivacyAgreement();
    }

    @Override
    public void fastGameSuccess() {

    }

    @Override
    public void onWxSuccess() {
        closeAllActivity();
    }

    @Override
    public void onLoginSuccess() {
        closeAllActivity();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initData wires the WeChat click, because the auth
        // callback calls presenter.wxlogin.
        presenter = new WechatLoginPresenter(this);
        InitConfig initConfig = DataCenter.getInstance().getInitConfig();
        XHHDLogger.getInstance().d("wxAppid:" + initConfig.wxAppid);
        wechatHelper = ApiMiddle.getInstance().createWXApi(getActivity(), initConfig.wxAppid);
        // Example: the helper reports success but isUseWxLogin is false, so isUseWx is false and
        // initData hides the WeChat entry without attaching a listener.
        isUseWx = wechatHelper.isSuccessful() && initConfig.isUseWxLogin;
        // FLAG_SECURE is set on the host activity's window and is not cleared anywhere in this
        // class.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // initView must run first: initData dereferences every view that initView looks up.
        initView();
        initData();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =  super.onCreateDialog(savedInstanceState);
        // ADJUST_RESIZE lets the dialog window resize when the soft keyboard opens instead of
        // being covered by it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isOverScroll() {
        return true;
    }

    private void initView(){
        flWxlogin = getView("fl_account_login_wxlogin");
        btnMoreLogin = getView("btn_more_login");
        viewHold = getView("view_hole");
        viewHold0 = getView("view_hole0");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires on every resume, so coming back from another screen records the show event again.
        Ut.AppSdkActionEvent("sdk_wechat_show", getActivity(), null);

        // In landscape the DataCenter window size is scaled by screen density and the int cast
        // drops any fraction: 360 x 300 at density 2.0 gives a 720 x 600 dialog window. This runs
        // on every resume, reapplying the size each time.
        if(ScreenOrientationUtil.isLandscape(DataCenter.getInstance().getApplication())){
            WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
            float density = getResources().getDisplayMetrics().density;
            int width = (int) (DataCenter.getInstance().windowWidth * density);
            int height = (int) (DataCenter.getInstance().windowHeight * density);
            windowParams.width = width;
            windowParams.height = height;
            getDialog().getWindow().setAttributes(windowParams);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void initData(){

        String isWechatFirst = DataCenter.getInstance().isWeChatFirst();
        // A null flag leaves the layout's default visibility untouched; "1" takes the branch
        // below, and any other non-null value shows more-login and hides both placeholders.
        if(isWechatFirst != null){
            // 微信优先时隐藏“更多登录”按钮，显示占位视图
            if(isWechatFirst.equals("1")){
                btnMoreLogin.setVisibility(View.GONE);
                viewHold.setVisibility(View.VISIBLE);
                viewHold0.setVisibility(View.VISIBLE);
            }else{
                btnMoreLogin.setVisibility(View.VISIBLE);
                viewHold.setVisibility(View.GONE);
                viewHold0.setVisibility(View.GONE);
            }
        }

        btnMoreLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InitConfig initConfig = DataCenter.getInstance().getInitConfig();
                // TapTap login opens only when StringUtil.isValidates accepts both the Tap client
                // id and token; otherwise account login opens. The config is read at click time.
                CrustFragmentActivity.startCrustActivity(getActivity(), StringUtil.isValidates(initConfig.getTapLoginClientId(), initConfig.getTapLoginClientToken()) ? CrustFragmentActivity.PAGE_TAP_LOGIN : CrustFragmentActivity.PAGE_ACCOUNT_LOGIN);
            }
        });

        if(isUseWx){
            flWxlogin.setVisibility(View.VISIBLE);
            flWxlogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断用户是否同意《用户协议》《隐私政策》
                    if (!isAgreePrivacyAndAgreement()) {
                        return;
                    }
                    // Only errCode 0 is acted on; any other code is dropped with no message. The
                    // JSON is final so the Runnable can capture it for the delayed hand-off to the
                    // main thread.
                    ApiMiddle.getInstance().sendLogin(new IAuthWXListener() {
                        @Override
                        public void onAuthCallback(int errCode, final JSONObject jsonObject) {
                            if (0 == errCode) {
                                DataCenter.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        presenter.wxlogin(jsonObject);
                                    }
                                },100);
                            }
                        }
                    });
                }
            });
        }else{
            flWxlogin.setVisibility(View.GONE);
        }

        // Back finishes this screen without any login result.
        setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
