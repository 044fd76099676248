/*
 * Runs a two-step phone binding flow in one page, switched by verifyingOld. If the current user
 * has a bound phone (bindMobile "1"), the page first hides the number field, sends a code to that
 * phone and verifies it. toBindPhonePage then shows the field for the new phone. The new phone's
 * code goes to the typed number, and bindPhone submits the number, the code and the old phone's
 * code when there is one.
 */
package com.talvirio.center.sdk.mvp.ui.fragment.center;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.mvp.inter.IPhoneManage;
import com.talvirio.center.sdk.mvp.presenter.PhoneManagePresenter;
import com.talvirio.center.sdk.mvp.ui.activity.UserCenterBaseFragmentActivity;
import com.talvirio.center.sdk.mvp.ui.common.GlobalEditText;
import com.talvirio.common.logic.ui.ShowUt;
import com.talvirio.common.utils.ValidateUtils;

/**
 * 手机管理：已绑定时先以旧手机验证码验证，再绑定新手机；未绑定时直接绑定。
 */
public class PhoneManageFragment extends UserCenterBaseFragmentActivity implements IPhoneManage.View {
    private PhoneManagePresenter presenter;
    private GlobalEditText etNumber;
    private GlobalEditText etCode;
    private TextView tvTip;
    /** The old phone's verified code, once the first step passed; null while binding a first phone. */
    private String oldCode;
    /**
     * True during step one, when codes go to the bound phone and confirm only verifies them;
     * cleared by toBindPhonePage.
     */
    private boolean verifyingOld;

    @Override
    public String getLayoutResName() {
        return "xt_love_fragment_phone_manage";
    }

    @Override
    public String getTitleResName() {
        return "xt_love_phone_manage";
    }

    @Override
    public Activity getViewContext() {
        return getActivity();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideAgreement();
        presenter = new PhoneManagePresenter(this);
        tvTip = getView("tv_phone_manage_tip");
        etNumber = getView("et_phone_manage_number");
        etCode = getView("et_phone_manage_code");
        etNumber.setHint(resourceID.string("xt_love_input_phone_umber"));
        // Limits input to 11 digits for the number and 6 for the code.
        etNumber.setNumber(11);
        etCode.setHint(resourceID.string("xt_love_input_verification_code"));
        etCode.setNumber(6);
        etCode.setVerificationCodeFrame(new GlobalEditText.OnClickCodeListener() {
            @Override
            public boolean onCheckAndGetCode() {
                // In step one the code goes to the phone already bound, so there is no number to
                // check and the countdown always starts.
                if (verifyingOld) {
                    presenter.sendCodeToBindPhone();
                    return true;
                }
                // In step two an invalid number shows a toast and returns false, which keeps the
                // button enabled with no countdown.
                if (!ValidateUtils.checkMobile(etNumber.getText())) {
                    ShowUt.makeToast(getActivity(), resourceID.stringValue("xt_love_input_correct_phone_umber"));
                    return false;
                }
                presenter.sendCodeToPhone(etNumber.getText());
                return true;
            }
        });
        getView("btn_phone_manage_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyingOld) {
                    // Stored before the result is known; another confirm while still in step one
                    // overwrites it.
                    oldCode = etCode.getText();
                    presenter.verifyOldPhone(oldCode);
                } else {
                    // oldCode is null here when the user had no bound phone, since step one never
                    // ran.
                    presenter.bindPhone(etNumber.getText(), etCode.getText(), oldCode);
                }
            }
        });
        setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBindPhoneCancel();
                finish();
            }
        });
        UserBean user = DataCenter.getInstance().getCurrUserBean();
        // A missing user, or any bindMobile value other than "1", goes straight to step two.
        verifyingOld = user != null && "1".equals(user.getBindMobile());
        if (verifyingOld) {
            tvTip.setText(resourceID.stringValue("xt_love_verify_old_phone") + user.getMobile());
            etNumber.setVisibility(View.GONE);
        } else {
            toBindPhonePage();
        }
    }

    /** The old phone is verified (or there was none): now the new phone. */
    @Override
    public void toBindPhonePage() {
        verifyingOld = false;
        tvTip.setText(resourceID.stringValue("xt_love_bind_new_phone"));
        etNumber.setVisibility(View.VISIBLE);
        // Empties the code field so the new phone's code is not mixed with the old one.
        etCode.setText("");
    }

    @Override
    public void bindPhoneSuccess() {
        ShowUt.makeToast(getActivity(), resourceID.stringValue("xt_love_bind_success"));
        finish();
    }
}
