/*
 * Binds a mobile number to the current account. The user types a number, requests a code and
 * submits the code with the account password. The fragment only gathers input and reacts to
 * results. SendMobilePresenter does the requests and reads the number and code back through
 * getPhoneNumber and getCode. On a successful bind, onSendSuccess shows a toast, asks the
 * presenter to hand on the merged account, then closes the screen.
 */
package com.talvirio.center.sdk.mvp.ui.fragment.center;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.talvirio.center.sdk.mvp.inter.ISendAccountReachMobile;
import com.talvirio.center.sdk.mvp.presenter.SendMobilePresenter;
import com.talvirio.center.sdk.mvp.ui.activity.UserCenterBaseFragmentActivity;
import com.talvirio.center.sdk.mvp.ui.common.GlobalEditText;
import com.talvirio.common.logic.ui.ShowUt;
import com.talvirio.common.utils.ValidateUtils;

/**
 * 以账号密码为账号绑定手机；绑定后把更新的账号交给接入方。
 */
public class SendMobileFragment extends UserCenterBaseFragmentActivity implements ISendAccountReachMobile.View {
    /**
     * Held as the interface type. It is created in onViewCreated before any listener that uses it
     * is attached.
     */
    private ISendAccountReachMobile.Presenter presenter;
    private GlobalEditText etNumber;
    private GlobalEditText etCode;

    @Override
    public String getLayoutResName() {
        return "xt_love_fragment_send_mobile";
    }

    @Override
    public String getTitleResName() {
        return "xt_love_bind_mobile";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideAgreement();
        // Built before the listeners below, since both the code button and the submit button call
        // into it.
        presenter = new SendMobilePresenter(this);
        etNumber = getView("et_send_mobile_number");
        etCode = getView("et_send_mobile_code");
        // A local rather than a field, because only the submit handler reads it. Its text goes to
        // doSendMobile untrimmed.
        final EditText etPassword = getView("et_send_mobile_password");
        etNumber.setHint(resourceID.string("xt_love_input_phone_umber"));
        etNumber.setNumber(11);
        etCode.setHint(resourceID.string("xt_love_input_verification_code"));
        // Six, the same length VerificationCodeFragment requires before it enables its login
        // button.
        etCode.setNumber(6);
        // Validates the typed number before asking for a code. On a bad number it toasts and
        // returns false without calling the presenter, so onSendCode runs only for a number that
        // passes checkMobile.
        etCode.setVerificationCodeFrame(new GlobalEditText.OnClickCodeListener() {
            @Override
            public boolean onCheckAndGetCode() {
                if (!ValidateUtils.checkMobile(getPhoneNumber())) {
                    ShowUt.makeToast(getActivity(), resourceID.stringValue("xt_love_input_correct_phone_umber"));
                    return false;
                }
                presenter.onSendCode();
                return true;
            }
        });
        getView("btn_send_mobile").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.doSendMobile(etPassword.getText().toString());
            }
        });
        setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getPhoneNumber() {
        // Used both by the local check before a code is sent and, through the View interface, by
        // the presenter.
        return etNumber.getText();
    }

    @Override
    public String getCode() {
        return etCode.getText();
    }

    @Override
    public void onSendSuccess() {
        ShowUt.makeToast(getActivity(), resourceID.stringValue("xt_love_bind_success"));
        // The merge callback runs before finish(), while the fragment is still attached to its
        // activity.
        presenter.onCallbackMerge();
        finish();
    }

    @Override
    public void onSendonFailure() {
    }
}
