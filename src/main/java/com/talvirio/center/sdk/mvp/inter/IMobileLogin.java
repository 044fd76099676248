/*
 * Phone-code login contract. The presenter reads the number, code and consent from the view, and
 * reports code sending. A multi-account reply goes to onMobileAccountList, and login success is
 * signalled separately. WeChat and Douyin results enter here too.
 */
package com.talvirio.center.sdk.mvp.inter;

import org.json.JSONObject;

public interface IMobileLogin {
    interface View {
        String getPhoneNumber();

        String getCode();

        void onSendCodeFailure();

        void onSendCodeSuccess();

        boolean isAgreePrivacyAndAgreement();

        void onMobileAccountList(String extension, String mobileAccountList, String mobile);

        void onLoginSuccess();
    }

    interface Presenter {
        void onSendCode();

        void doPhoneCodeLogin();

        void wxLogin(JSONObject authResult);

        void dyLogin(JSONObject authResult);
    }
}
