/*
 * Code-entry step shared by phone login and account cancellation. onCreate reads the target mobile
 * and a type from the host activity's intent. onViewCreated builds the presenter, sends a code at
 * once, and enables the button only when six characters are typed. On tap, the page either asks
 * MobileLoginPresenter to log in, with the presenter reading the number and code through
 * getPhoneNumber and getCode, or, when type equals CANCELLATION, posts the cancellation request
 * itself through CancellationModel.
 */
package com.talvirio.center.sdk.mvp.ui.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.mvp.inter.IMobileLogin;
import com.talvirio.center.sdk.mvp.model.CancellationModel;
import com.talvirio.center.sdk.mvp.presenter.MobileLoginPresenter;
import com.talvirio.center.sdk.mvp.ui.activity.CrustFragmentActivity;
import com.talvirio.center.sdk.mvp.ui.common.GlobalEditText;
import com.talvirio.center.sdk.mvp.ui.fragment.BaseFragment;
import com.talvirio.common.logic.ui.ShowUt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码页（页面 9）：向给定手机号发送验证码，输入 6 位验证码后登录；注销流程（TYPE 1）中则以验证码提交注销申请。
 */
public class VerificationCodeFragment extends BaseFragment implements IMobileLogin.View {
    /**
     * Created in onViewCreated and used by the resend button, the login button and the first
     * automatic send.
     */
    private IMobileLogin.Presenter presenter;
    private GlobalEditText etCode;
    private String mobile;
    /**
     * Filled in onCreate. Only the value CANCELLATION switches the title and the button to
     * cancellation; any other value follows the login path.
     */
    private int type;

    @Override
    public String getLayoutResName() {
        return "xt_love_fragment_verification_code";
    }

    @Override
    public String getTitleResName() {
        // Depends on type, which onCreate reads from the intent; any type other than CANCELLATION
        // gets the login title.
        return type == MobileLoginFragment.CANCELLATION ? "xt_love_cancellation_account" : "xt_love_verification_code_login";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads from the hosting activity's intent, not from fragment arguments.
        Intent intent = getActivity().getIntent();
        // A missing extra leaves mobile null.
        mobile = intent.getStringExtra("mobile_code");
        // A missing type defaults to 0.
        type = intent.getIntExtra(MobileLoginFragment.TYPE, 0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before the code listener, the login button and the automatic onSendCode at
        // the end of this method use it.
        presenter = new MobileLoginPresenter(this);
        hideAgreement();
        TextView tip = getView("tv_verification_code_tip");
        tip.setText(resourceID.stringValue("xt_love_verification_code_sent_to") + mobile);
        etCode = getView("et_verification_code");
        etCode.setHint(resourceID.string("xt_love_input_verification_code"));
        etCode.setNumber(6);
        // Unlike the bind page, there is no number check here, because the number came in with the
        // intent. The resend button always requests a code and returns true.
        etCode.setVerificationCodeFrame(new GlobalEditText.OnClickCodeListener() {
            @Override
            public boolean onCheckAndGetCode() {
                presenter.onSendCode();
                return true;
            }
        });
        final Button btnLogin = getView("btn_verification_code_login");
        // Starts disabled and is enabled only while exactly six characters are present. Typing
        // five keeps it off, the sixth turns it on, and deleting one turns it off again.
        btnLogin.setEnabled(false);
        etCode.addTextChangedListener(new GlobalEditText.onTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                btnLogin.setEnabled(s.length() == 6);
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chosen on each click from type, which was fixed when the page was created.
                if (type == MobileLoginFragment.CANCELLATION) {
                    applyCancellation();
                } else {
                    presenter.doPhoneCodeLogin();
                }
            }
        });
        setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A code is requested as soon as the view is ready, so the first one needs no tap.
        presenter.onSendCode();
    }

    private void applyCancellation() {
        // Sends the mobile and the typed code along with the other fixed arguments. The listener
        // overrides only onHttpSuccess; it calls the base version first, then closes all
        // activities and opens the cancellation-review page.
        new CancellationModel().onApplyCancelAccountVerify(mobile, getCode(), "", "", "1", new HttpListener() {
            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                closeAllActivity();
                CrustFragmentActivity.startCrustActivity(getActivity(), CrustFragmentActivity.PAGE_EXAMINE_CANCELLATION);
            }
        });
    }

    @Override
    public String getPhoneNumber() {
        // Always the number taken from the intent, since this page has no number field.
        return mobile;
    }

    @Override
    public String getCode() {
        return etCode.getText();
    }

    @Override
    public void onSendCodeFailure() {
        // Every send failure is shown as the wrong-number message, whatever the cause.
        ShowUt.makeToast(getActivity(), resourceID.stringValue("xt_love_input_correct_phone_umber"));
    }

    @Override
    public void onSendCodeSuccess() {
        ShowUt.makeToast(getActivity(), resourceID.stringValue("xt_love_verification_code_send_success"));
    }

    /** The agreement was accepted on the phone page before its Next button led here. */
    @Override
    public boolean isAgreePrivacyAndAgreement() {
        return true;
    }

    @Override
    public void onMobileAccountList(String extension, String mobileAccountList, String mobile) {
        // Bundles the three values handed over by the presenter, plus TYPE set to PHONE, for the
        // account-list page.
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
}
