/*
 * Account-and-password login page. It has no presenter: on the login button it reads the two
 * fields and hands them directly to AccountLoginRegisterModel. A link opens the register page, and
 * the back button closes this one. When the model reports success, closeAllActivity is called.
 */
package com.talvirio.center.sdk.mvp.ui.fragment.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.talvirio.center.sdk.listener.IWxLoginCallback;
import com.talvirio.center.sdk.mvp.model.AccountLoginRegisterModel;
import com.talvirio.center.sdk.mvp.ui.activity.CrustFragmentActivity;
import com.talvirio.center.sdk.mvp.ui.fragment.BaseFragment;


/**
 * 账号密码登录（页面 2），可转到注册页。
 */
public class AccountLoginFragment extends BaseFragment {
    /**
     * One model per fragment, created with it and reused for every login attempt.
     */
    private final AccountLoginRegisterModel model = new AccountLoginRegisterModel();
    private EditText etAccount;
    private EditText etPassword;

    @Override
    public String getLayoutResName() {
        return "xt_love_fragment_account_login";
    }

    @Override
    public String getTitleResName() {
        return "xt_love_account_login";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unlike the user-center pages, which call hideAgreement, this page calls onAgreePrivacy.
        // login below will not proceed until isAgreePrivacyAgreement returns true.
        onAgreePrivacy();
        etAccount = getView("et_account_login_account");
        etPassword = getView("et_account_login_password");
        getView("btn_account_login").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        getView("tv_account_login_register").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrustFragmentActivity.startCrustActivity(getActivity(), CrustFragmentActivity.PAGE_REGISTER);
            }
        });
        setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void login() {
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString();
        // Returns silently, with no toast, when the trimmed account is empty, the password is
        // empty, or the agreement is not accepted. For example, an account of three spaces trims
        // to nothing and is rejected. The password is not trimmed, so a password made only of
        // spaces passes this check.
        if (account.isEmpty() || password.isEmpty() || !isAgreePrivacyAgreement()) {
            return;
        }
        // The callback overrides only onSuccess.
        model.onAccountLogin(account, password, new IWxLoginCallback() {
            @Override
            public void onSuccess() {
                closeAllActivity();
            }
        });
    }
}
