/*
 * WeChat login page contract: the presenter logs in with the authorisation result and reports back
 * through the view's callbacks.
 */
package com.talvirio.center.sdk.mvp.inter;

import org.json.JSONObject;

public interface IWechatLogin {
    interface View {
        boolean isAgreePrivacyAndAgreement();

        void fastGameSuccess();

        void onWxSuccess();

        void onLoginSuccess();
    }

    interface Presenter {
        void wxlogin(JSONObject authResult);
    }
}
