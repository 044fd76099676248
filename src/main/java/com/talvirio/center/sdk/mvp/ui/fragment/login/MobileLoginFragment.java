/*
 * Collects a phone number, checks it and opens the verification-code page with it. It also offers
 * account or Tap login and, when DataCenter has no Shanyan helper, tiles for WeChat, DouYin and
 * other login. The type field, read from the host intent in onCreate, switches the screen into the
 * cancellation flow: this changes the title, skips the agreement check, hides account login, the
 * agreement and customer service, and forwards the flag. onViewCreated builds the presenter and
 * the WeChat and DouYin helpers before initView and initData, because the tile list depends on
 * them. The presenter answers through onMobileAccountList, onLoginSuccess and onSendCodeFailure.
 */
package com.talvirio.center.sdk.mvp.ui.fragment.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.InitConfig;
import com.talvirio.center.sdk.mvp.inter.IMobileLogin;
import com.talvirio.center.sdk.mvp.model.OtherLoginItemModel;
import com.talvirio.center.sdk.mvp.presenter.MobileLoginPresenter;
import com.talvirio.center.sdk.mvp.ui.activity.CrustFragmentActivity;
import com.talvirio.center.sdk.mvp.ui.activity.SdkActivityManager;
import com.talvirio.center.sdk.mvp.ui.common.GlobalEditText;
import com.talvirio.center.sdk.mvp.ui.fragment.BaseFragment;
import com.talvirio.center.sdk.utils.ScreenOrientationUtil;
import com.talvirio.common.Ut;
import com.talvirio.common.inter.IAuthWXListener;
import com.talvirio.common.inter.IOtherLoginListener;
import com.talvirio.common.logic.ApiMiddle;
import com.talvirio.common.logic.DouYinLoginHelper;
import com.talvirio.common.logic.WechatHelper;
import com.talvirio.common.logic.ui.ShowUt;
import com.talvirio.common.utils.StringUtil;
import com.talvirio.common.utils.ValidateUtils;
import com.talvirio.common.utils.XHHDLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 手机号登录页
 *
 */
public class MobileLoginFragment extends BaseFragment implements IMobileLogin.View {

    public static final String MOBILE = "mobile";

    /**
     * 登录方式 注销验证码登录
     **/
    public static final String TYPE = "TYPE";
    /**
     * Value of the TYPE extra that selects the cancellation flow. Any other value, including the
     * default 0, gives the normal login screen.
     */
    public static final int    CANCELLATION=1;


    private IMobileLogin.Presenter presenter;

    private GlobalEditText etPhoneNumber;
    private GlobalEditText etVerificationCode;
    private Button btnMobileLogin;
    private TextView btnAccountLogin;
    private LinearLayout llOtherLogin;

    /**
     * True only when the WeChat helper was created successfully and the init config enables WeChat
     * login. It decides whether a WeChat tile is added.
     */
    private boolean isUseWx;



    private WechatHelper wechatHelper;
    private DouYinLoginHelper douYinLoginHelper;
    /**
     * Set in onCreate from the host activity's intent, default 0. The title, the click handlers,
     * initData and onResume all read it.
     */
    public int type=0;
    private boolean isActionNext = false;

    public static MobileLoginFragment newInstance() {
        return new MobileLoginFragment();
    }


    @Override
    public String getLayoutResName() {
        return "xt_love_activity_mobile_login";
    }

    @Override
    public String getTitleResName() {
        if (type==CANCELLATION){
            return "xt_love_cancellation_account";
        }
        return "xt_love_verification_code_login";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // SOFT_INPUT_ADJUST_RESIZE makes the dialog window shrink when the keyboard opens, so the
        // fields and the next button stay reachable.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getActivity().getIntent().getIntExtra(TYPE,0);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new MobileLoginPresenter(this);
        // The host activity is registered under this key and onDestroy removes it with the same
        // key, so the two strings must match.
        SdkActivityManager.getInstance().addKeyACT("CancellationMobileLogin",getActivity());
        InitConfig config = DataCenter.getInstance().getInitConfig();
        wechatHelper = ApiMiddle.getInstance().createWXApi(getActivity(), config.wxAppid);
        douYinLoginHelper = ApiMiddle.getInstance().douYinLoginInit(getActivity(), config.dyClientKey);

         // Must be computed before initData, where getOtherLoginItemList reads it.
         isUseWx = wechatHelper.isSuccessful() && config.isUseWxLogin;
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        XHHDLogger.getInstance().e("Fragment  onDestroy");
        SdkActivityManager.getInstance().deleteCancellationActivity("CancellationMobileLogin");
    }

    @Override
    public boolean isOverScroll() {
        return true;
    }


    private void initView() {
        etPhoneNumber = getView("et_mobile_login_phone_number");
        etVerificationCode = getView("et_mobile_login_verification_code");
        btnMobileLogin = getView("btn_mobile_login");
        btnAccountLogin = getView("btn_mobile_login_account_login");
        llOtherLogin = getView("ll_mobile_other_login");
        // A number passed by the caller prefills the phone field.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            String mobile = intent.getStringExtra(MobileLoginFragment.MOBILE);
            etPhoneNumber.setText(mobile);
        }
    }


    private void initData() {
        btnMobileLogin.setText(resourceID.stringValue("xt_love_next_text"));
        etPhoneNumber.setHint(resourceID.string("xt_love_input_phone_umber"));
        etVerificationCode.setHint(resourceID.string("xt_love_input_verification_code"));
        // The 11 here matches the exact length the text watcher below requires before it enables
        // the next button.
        etPhoneNumber.setNumber(11);
        etVerificationCode.setNumber(6);
        btnMobileLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the cancellation flow the agreement is hidden, so its check is skipped;
                // otherwise nothing happens until the user agrees. The number is then validated,
                // and onSendCodeSuccess opens the verification-code page; no presenter call is
                // made here.
                if (type==CANCELLATION||isAgreePrivacyAgreement()){
                    if (!ValidateUtils.checkMobile(getPhoneNumber())) {
                        ShowUt.makeToast(getActivity(), resourceID.stringValue("xt_love_input_correct_phone_umber"));
                        return;
                    }
                    onSendCodeSuccess();
                }

            }
        });
        btnAccountLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InitConfig config = DataCenter.getInstance().getInitConfig();
                // Both Tap client id and token must be valid to open TapTap login; otherwise account
                // login opens with TYPE 2. The OTHER_LOGIN case in otherLoginClink
                // repeats this branch, so keep the two in step.
                if (StringUtil.isValidates(config.getTapLoginClientId(),config.getTapLoginClientToken())){
                    CrustFragmentActivity.startCrustActivity(getActivity(), CrustFragmentActivity.PAGE_TAP_LOGIN);
                }else {
                    Intent intent = new Intent();
                    intent.putExtra(MobileAccountListFragment.TYPE,2);
                    CrustFragmentActivity.startCrustActivity(getActivity(), CrustFragmentActivity.PAGE_ACCOUNT_LOGIN,intent);
                }
            }
        });
        // INVISIBLE keeps the account-login button's space in the layout. Hiding the agreement
        // matches the click handler, which skips the agreement check for cancellation.
        if (type==CANCELLATION){
            btnAccountLogin.setVisibility(View.INVISIBLE);
            hideAgreement();
        }
        setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etPhoneNumber.addTextChangedListener(new GlobalEditText.onTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Length is counted before trimming. For example, 10 digits plus a trailing space
                // counts as 11 and enables the button, but getPhoneNumber trims it to 10 before
                // checkMobile runs.
                if (s.toString().length() == 11) {
                    btnMobileLogin.setEnabled(true);
                } else {
                    btnMobileLogin.setEnabled(false);
                }
            }
        });
        if (type==CANCELLATION){
            hideCustomerService();
        }


        // 未接入闪验时展示其他登录方式
        if (DataCenter.getInstance().getShanyanHelper()==null&&type!=CANCELLATION){
            // While tiles are shown, the separate account-login button is removed with GONE. The
            // OTHER_LOGIN tile, always in the list, opens the same pages.
            btnAccountLogin.setVisibility(View.GONE);
            List<OtherLoginItemModel> otherLoginItemModels = getOtherLoginItemList();
            for (OtherLoginItemModel otherLoginItemModel : otherLoginItemModels) {
                // Inflating with a null parent drops the item root's layout params; the weighted
                // params passed to addView take their place.
                View view = LayoutInflater.from(requireContext()).inflate(resourceID.layout("xt_love_item_mobile_other_login"), null);

                ImageView ivIc = view.findViewById(resourceID.id("iv_other_login_ic"));
                ivIc.setImageResource(resourceID.drawable(otherLoginItemModel.getType().getIcResName()));
                TextView tvName = view.findViewById(resourceID.id("tv_other_login_name"));
                tvName.setText(otherLoginItemModel.getType().getTvName());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        otherLoginClink(otherLoginItemModel);
                    }
                });

                // Width 0 with weight 1 splits the row evenly, so three tiles take a third each.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1);
                llOtherLogin.addView(view, params);
            }
        }
    }




    /**
     * Handles a tile click by login type. DouYin and WeChat stop unless the agreement is accepted,
     * while OTHER_LOGIN opens Tap or account login without that check.
     */
    private void otherLoginClink(OtherLoginItemModel model) {
        switch (model.getType()) {
            case DY_LOGIN:
                if (!isAgreePrivacyAndAgreement()) {
                    return;
                }
                ApiMiddle.getInstance().openDouYinLogin(requireActivity(), new IOtherLoginListener() {
                    @Override
                    public void success(JSONObject jsonObject) {
                        presenter.dyLogin(jsonObject);
                    }

                    @Override
                    public void failed(int errCode, String errMsg) {
                        // The error toast is posted through runOnMainThread rather than shown
                        // directly from the callback.
                        DataCenter.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ShowUt.makeToast(requireActivity(), errMsg);
                            }
                        });
                    }
                });
                break;
            case WX_LOGIN:
                if (!isAgreePrivacyAndAgreement()) {
                    return;
                }
                ApiMiddle.getInstance().sendLogin(new IAuthWXListener() {
                    @Override
                    public void onAuthCallback(int status, JSONObject jsonObject) {
                        // Only status 0 continues to the presenter; any other status is dropped
                        // without feedback. The presenter call is posted through runOnMainThread
                        // with an extra argument of 100.
                        if (status == 0) {
                            DataCenter.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    presenter.wxLogin(jsonObject);
                                }
                            }, 100);
                        }
                    }
                });
                break;
            case OTHER_LOGIN:
                InitConfig config = DataCenter.getInstance().getInitConfig();
                if (StringUtil.isValidates(config.getTapLoginClientId(),config.getTapLoginClientToken())){
                    CrustFragmentActivity.startCrustActivity(getActivity(), CrustFragmentActivity.PAGE_TAP_LOGIN);
                }else {
                    Intent intent = new Intent();
                    intent.putExtra(MobileAccountListFragment.TYPE,2);
                    CrustFragmentActivity.startCrustActivity(getActivity(), CrustFragmentActivity.PAGE_ACCOUNT_LOGIN,intent);
                }
               
                break;
            default:
        }
    }

    /**
     * Builds tiles in a fixed order: WeChat if isUseWx, DouYin if its helper started successfully,
     * then OTHER_LOGIN always, so the list is never empty. For example, with WeChat off and DouYin
     * ready it is [DY_LOGIN, OTHER_LOGIN].
     */
    private List<OtherLoginItemModel> getOtherLoginItemList(){
        List<OtherLoginItemModel> otherLoginItemModels = new ArrayList<>();
        if (isUseWx) {
            otherLoginItemModels.add(new OtherLoginItemModel(OtherLoginItemModel.LoginType.WX_LOGIN));
        }
        if (douYinLoginHelper.isSuccessful()) {
            otherLoginItemModels.add(new OtherLoginItemModel(OtherLoginItemModel.LoginType.DY_LOGIN));
        }
        otherLoginItemModels.add(new OtherLoginItemModel(OtherLoginItemModel.LoginType.OTHER_LOGIN));
        return otherLoginItemModels;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cancellation flow neither records the show event nor resizes the dialog.
        if (type!=CANCELLATION){
            Ut.AppSdkActionEvent("sdk_mobile_login_show", getActivity(), null);
            // In landscape the dialog takes windowWidth by windowHeight scaled by density, so 400
            // at density 2.0 gives 800 px. IME_FLAG_NO_EXTRACT_UI keeps the keyboard from
            // switching to full-screen extract mode over the phone field.
            if (ScreenOrientationUtil.isLandscape(Objects.requireNonNull(getContext()))) {
                WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
                float scale = getResources().getDisplayMetrics().density;
                int width = (int) (DataCenter.getInstance().windowWidth * scale);
                int height = (int) (DataCenter.getInstance().windowHeight * scale);
                params.width = width;
                params.height = height;
                getDialog().getWindow().setAttributes(params);
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                etPhoneNumber.mEditTextGlobal.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            }
        }

    }


    @Override
    public String getPhoneNumber() {
        // Trimmed, unlike getCode, so surrounding spaces never reach checkMobile or the next page.
        return etPhoneNumber.getText().trim();
    }

    @Override
    public String getCode() {
        return etVerificationCode.getText();
    }

    @Override
    public void onSendCodeFailure() {
        // Reuses the invalid-number message for a failed code send.
        ShowUt.makeToast(getActivity(), resourceID.stringValue("xt_love_input_correct_phone_umber"));
    }

    @Override
    public void onSendCodeSuccess() {
        Intent intent = new Intent();
        // The key is "mobile_code", not MOBILE, so the verification-code page must read this
        // exact key. The cancellation flag is forwarded only in that flow.
        intent.putExtra("mobile_code", getPhoneNumber());
        if (type==CANCELLATION){
            intent.putExtra(MobileLoginFragment.TYPE,CANCELLATION);
        }
        CrustFragmentActivity.startCrustActivity(getActivity(), CrustFragmentActivity.PAGE_VERIFICATION_CODE, intent);
    }

    /**
     * Opens the account-list page with the extension, the account list string and the number. TYPE
     * is always PHONE when sent from here.
     */
    @Override
    public void onMobileAccountList(String extension, String mobileAccountList, String mobile) {
        Intent intent = new Intent();
        intent.putExtra(MobileAccountListFragment.EXTENSION, extension);
        intent.putExtra(MobileAccountListFragment.MOBILE_ACCOUNT_LIST, mobileAccountList);
        intent.putExtra(MobileAccountListFragment.MOBILE, mobile);
        intent.putExtra(MobileAccountListFragment.TYPE, MobileAccountListFragment.PHONE);
        CrustFragmentActivity.startCrustActivity(getActivity(), CrustFragmentActivity.PAGE_MOBILE_ACCOUNT_LIST, intent);
    }

    @Override
    public void onLoginSuccess() {
        closeAllActivity();
    }

    /**
     * Lets the presenter run the same agreement check the view uses.
     */
    @Override
    public boolean isAgreePrivacyAndAgreement() {
        return isAgreePrivacyAgreement();
    }


    /**
     * Converts pixels to dp. applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so
     * the result is px divided by density, truncated; for example, 301 px at density 2.0 gives
     * 150.
     */
    public static int pxToDp(Context context, int px) {
        float typedValue =
                TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX,
                        px,
                        context.getResources().getDisplayMetrics()
                );
        return (int) (typedValue / context.getResources().getDisplayMetrics().density);
    }

}
