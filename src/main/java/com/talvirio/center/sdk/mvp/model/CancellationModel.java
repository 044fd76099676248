/*
 * Posts an account-cancellation application carrying both the code fields and the real-name
 * fields.
 */
package com.talvirio.center.sdk.mvp.model;

import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.http.HttpListener;

/**
 * 注销账号申请：type "1" 以短信验证码验证，"2" 以实名信息验证。
 */
public class CancellationModel {
    public void onApplyCancelAccountVerify(String mobile, String vcode, String idNumber, String realName, String type,
                                           HttpListener listener) {
        // params turns null arguments into empty strings, so all five keys are posted whichever
        // type is chosen.
        Api.post(Api.CANCEL_ACCOUNT, AccountLoginRegisterModel.params("mobile", mobile, "vcode", vcode,
                "idNumber", idNumber, "realName", realName, "type", type), listener);
    }
}
