/*
 * Lets a user bind a mobile number using a verification code, with WxBindMobilePresenter sending
 * the code and doing the binding while reading the inputs back through getMobile and getCode. The
 * TYPE extra on the host activity's intent, defaulting to 0, sets the mode: CPBIND (1) hides the
 * start-game button and lets back finish the screen, while any other value hides back and makes
 * the key-down listener return true. The bind button is enabled only while the mobile field holds
 * 11 characters and the code field 6, rechecked by a watcher on each field. A successful bind
 * closes all activities.
 */
package com.talvirio.center.sdk.mvp.ui.fragment.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.Button;

import com.talvirio.center.sdk.mvp.inter.IKeyDownListener;
import com.talvirio.center.sdk.mvp.inter.IWXBindMobile;
import com.talvirio.center.sdk.mvp.presenter.WxBindMobilePresenter;
import com.talvirio.center.sdk.mvp.ui.common.GlobalEditText;
import com.talvirio.center.sdk.mvp.ui.fragment.BaseFragment;
import com.talvirio.common.logic.ui.ShowUt;
import com.talvirio.common.utils.ValidateUtils;

public class WxBindMobileFragment extends BaseFragment implements IWXBindMobile.View {
    /**
     * TYPE is the intent extra key read in onViewCreated; CPBIND is the source value that keeps
     * back navigation and hides start-game.
     */
    public static String TYPE = "SOURCE_TYPE";
    public static int CPBIND = 1;

    private IWXBindMobile.Presenter presenter;

    private GlobalEditText etMobile;
    private GlobalEditText etVerificationCode;
    private Button btnBindMobile;
    private Button btnStartGame;

    /**
     * Stays 0 when the intent has no TYPE extra, which is treated like any other non-CPBIND
     * source.
     */
    private int source;

    @Override
    public String getLayoutResName() {
        return "xt_love_fragment_wx_bind_mobile";
    }

    @Override
    public String getTitleResName() {
        return "xt_love_bind_mobile";
    }

    public static WxBindMobileFragment newInstance(){
        return new WxBindMobileFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new WxBindMobilePresenter(this);
        // Read from the activity's intent rather than fragment arguments, so whoever starts the
        // host activity must put the TYPE extra on it.
        source = getActivity().getIntent().getIntExtra(TYPE, 0);

        initView();
        initData();
    }

    private void initView(){
        etMobile = getView("et_wx_bind_mobile_number");
        etVerificationCode = getView("et_wx_bind_mobile_verification_code");
        btnBindMobile = getView("btn_wx_bind_mobile");
        btnStartGame = getView("btn_wx_start_game");
    }

    private void initData(){
        etMobile.setHint(resourceID.string("xt_love_input_phone_umber"));
        etVerificationCode.setHint(resourceID.string("xt_love_input_verification_code"));
        // 11 and 6 are the same lengths the two text watchers below require before enabling the
        // bind button.
        etMobile.setNumber(11);
        etVerificationCode.setNumber(6);
        etVerificationCode.setVerificationCodeFrame(new GlobalEditText.OnClickCodeListener() {
            @Override
            public boolean onCheckAndGetCode() {
                // Returning false after the toast means no code is requested for a number
                // ValidateUtils.checkMobile rejects; on success the presenter sends the code and
                // focus moves to the code field before true is returned.
                if (!ValidateUtils.checkMobile(getMobile())) {
                    ShowUt.makeToast(getActivity(), resourceID.stringValue("xt_love_input_correct_phone_umber"));
                    return false;
                }
                presenter.onSendCode();
                etVerificationCode.onEtRequestFocus();
                return true;
            }
        });

        hideAgreement();

        btnBindMobile.setText(resourceID.stringValue("xt_love_bind_mobile"));

        btnBindMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter receives the mode so it can bind differently for CPBIND and other
                // sources.
                presenter.onBindMobile(source);
            }
        });

        btnStartGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onStartGame();
            }
        });

        etMobile.addTextChangedListener(new GlobalEditText.onTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only lengths are compared, not the digits. Example: an 11-character number with
                // a 4-character code leaves bind disabled; typing two more code characters fires
                // the other watcher, which enables it.
                if (s.toString().length() == 11 && etVerificationCode.getText().length() == 6) {
                    btnBindMobile.setEnabled(true);
                } else {
                    btnBindMobile.setEnabled(false);
                }
            }
        });

        etVerificationCode.addTextChangedListener(new GlobalEditText.onTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the mobile watcher, so the button state is right whichever field the
                // user fills last.
                if (s.toString().length() == 6 && getMobile().length() == 11) {
                    btnBindMobile.setEnabled(true);
                } else {
                    btnBindMobile.setEnabled(false);
                }
            }
        });

        // CPBIND keeps a back button that finishes; every other source removes back entirely and
        // hides nothing else.
        if(source == CPBIND){
            btnStartGame.setVisibility(View.GONE);
            setBackButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }else{
            hideButtonBack();
        }
    }

    @Override
    public String getMobile() {
        return etMobile.getText();
    }

    @Override
    public String getCode() {
        return etVerificationCode.getText();
    }

    @Override
    public void onSendCodeFailure() {

    }

    @Override
    public void onSendCodeSuccess() {
        // Shown only on success; the failure callback above takes no action.
        ShowUt.makeToast(getActivity(), resourceID.stringValue("xt_love_verification_code_send_success"));
    }

    @Override
    public void onBindSuccess() {
        closeAllActivity();
    }

    /**
     * Returns true for every source except CPBIND, matching the modes in which hideButtonBack was
     * called.
     */
    private IKeyDownListener listener = new IKeyDownListener() {
        @Override
        public boolean isKeyDown() {
            if(source != CPBIND){
                return true;
            }else{
                return false;
            }
        }
    };

    /**
     * Exposes the listener so the host can ask it how to treat key presses for this screen.
     */
    public IKeyDownListener getKeyDownListener(){
        return listener;
    }
}
