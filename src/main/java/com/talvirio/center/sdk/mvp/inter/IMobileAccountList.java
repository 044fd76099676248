/*
 * Phone-account list contract: the presenter logs in with a chosen account, by token or by xyid,
 * extension and mobile, then tells the view.
 */
package com.talvirio.center.sdk.mvp.inter;

import org.json.JSONObject;

public interface IMobileAccountList {
    interface View {
        void onLoginSuccess();

        /** 0: from the phone-login page; 1: from one-click login. */
        int getSourceType();
    }

    interface Presenter {
        void onTokenLogin(JSONObject account);

        void onLogin(String xyid, String extension, String mobile);
    }
}
