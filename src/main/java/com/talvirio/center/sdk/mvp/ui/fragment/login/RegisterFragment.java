/*
 * Registration page in passive-view form. RegisterPresenter pulls the account, password and
 * confirmation through the getters, then reports each check through the error and correct
 * callbacks. Here only failures produce toasts. The register button is the only trigger, and
 * onLoginSuccess, reached once registration has logged the user in, calls closeAllActivity.
 */
package com.talvirio.center.sdk.mvp.ui.fragment.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.talvirio.center.sdk.mvp.inter.IRegister;
import com.talvirio.center.sdk.mvp.presenter.RegisterPresenter;
import com.talvirio.center.sdk.mvp.ui.fragment.BaseFragment;
import com.talvirio.common.logic.ui.ShowUt;

/**
 * 注册账号（页面 4）：校验失败的项以提示说明，注册成功即登录。
 */
public class RegisterFragment extends BaseFragment implements IRegister.View {
    private EditText etAccount;
    private EditText etPassword;
    private EditText etConfirm;

    @Override
    public String getLayoutResName() {
        return "xt_love_fragment_register";
    }

    @Override
    public String getTitleResName() {
        return "xt_love_register";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onAgreePrivacy();
        // Kept as a local because the register button's listener is its only user.
        final RegisterPresenter presenter = new RegisterPresenter(this);
        etAccount = getView("et_register_account");
        etPassword = getView("et_register_password");
        etConfirm = getView("et_register_confirm_password");
        getView("btn_register").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onRegister();
            }
        });
        setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Looks up a string resource by name and shows its text as a toast.
     */
    private void toast(String name) {
        ShowUt.makeToast(getActivity(), resourceID.stringValue(name));
    }

    @Override
    public void onAccountError(int type) {
        // Type 1 selects the too-short message; any other type value falls through to the
        // not-letters message.
        toast(type == 1 ? "xt_love_account_too_short" : "xt_love_account_not_letters");
    }

    @Override
    public void onPasswordError(int type) {
        // Type 1 selects the too-short message; every other value maps to the too-simple message.
        toast(type == 1 ? "xt_love_password_too_short" : "xt_love_password_too_simple");
    }

    @Override
    public String getAccount() {
        // Trimmed, unlike the two passwords, so leading and trailing spaces never reach the
        // account checks.
        return etAccount.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return etPassword.getText().toString();
    }

    @Override
    public String getConfirmPassword() {
        return etConfirm.getText().toString();
    }

    /**
     * Passing checks show nothing, so the three correct and success callbacks stay empty.
     */
    @Override
    public void onAccountCorrect() {
    }

    @Override
    public void onPasswordCorrect() {
    }

    /**
     * A mismatch between password and confirmation gets its own toast.
     */
    @Override
    public void onConfirmPasswordError() {
        toast("xt_love_password_mismatch");
    }

    @Override
    public void onConfirmPasswordSuccess() {
    }

    /**
     * Passes the base-class agreement state on to the presenter.
     */
    @Override
    public boolean isAgreePrivacyAndAgreement() {
        return isAgreePrivacyAgreement();
    }

    @Override
    public void onLoginSuccess() {
        closeAllActivity();
    }
}
