/*
 * Outer methods report the verification result to its caller. View covers form errors, success, an
 * application notice and the Alipay link to open.
 */
package com.talvirio.center.sdk.mvp.inter;

import android.app.Activity;

/**
 * 实名认证的结果监听，及实名页的 View
 */
public interface IRealNameVerify {
    void onSuccess();

    void onFail();

    interface View {
        Activity getViewContext();

        void onShowSwitchButton();

        void onVerifySuccess();

        void onRealNameError();

        void onIdError();

        void onApplySuccess();

        void onAliLink(String url);
    }
}
