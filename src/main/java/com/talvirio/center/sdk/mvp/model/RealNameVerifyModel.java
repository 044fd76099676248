/*
 * Sends real-name verification requests: either the name and ID number directly, or the Alipay
 * route. There the caller first fetches an authorisation address, then posts the auth code it
 * obtained.
 */
package com.talvirio.center.sdk.mvp.model;

import android.app.Activity;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.listener.UCRefreshListener;

/**
 * 实名认证：身份证信息，或支付宝认证（先取认证地址，再提交授权码）。
 */
public class RealNameVerifyModel {

    /** The reply's data is the Alipay authorisation address. */
    public void onAlipaylLink(HttpListener listener) {
        // Only the session fields added by Api.post are sent.
        Api.post(Api.ALIPAY_LINK, AccountLoginRegisterModel.params(), listener);
    }

    public void onAlipaylRealName(String authCode, HttpListener listener) {
        Api.post(Api.ALIPAY_REAL_NAME, AccountLoginRegisterModel.params("authCode", authCode), listener);
    }

    /** Checks the name and ID number; on success the session's user is verified. */
    public void onRealNameVerify(Activity activity, String realName, String idNumber, UCRefreshListener listener) {
        // Both fields are trimmed before sending, so surrounding spaces never reach the server.
        Api.post(Api.REAL_NAME_VERIFY, AccountLoginRegisterModel.params("realName", realName.trim(), "idNumber", idNumber.trim()),
                PhoneManageModel.refresh(listener, new Runnable() {
                    @Override
                    public void run() {
                        // Sets the session flag and the user's verified value to "1", matching how
                        // saveGlobalData reads it at login.
                        DataCenter.getInstance().setRealNameVerify(true);
                        UserBean user = DataCenter.getInstance().getCurrUserBean();
                        if (user != null) {
                            user.setVerified("1");
                        }
                    }
                }));
    }
}
