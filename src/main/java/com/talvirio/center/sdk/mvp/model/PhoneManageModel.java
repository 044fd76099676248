/*
 * Runs the phone-binding requests of the user centre. Code-sending calls only toast their outcome
 * through codeSent. Verification and binding report to a UCRefreshListener through refresh, which
 * RealNameVerifyModel also uses. bindPhone handles both first binding and changing a phone, chosen
 * by the path it is given. On success it writes the new number into the session's user before the
 * page is told to refresh.
 */
package com.talvirio.center.sdk.mvp.model;

import android.app.Activity;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.listener.UCRefreshListener;
import com.talvirio.common.logic.ui.ShowUt;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 手机绑定：向已绑定或新手机发验证码、验证旧手机、绑定（或换绑）手机。
 */
public class PhoneManageModel {

    /** Sends a code to the account's bound phone. */
    public void sendCodeToBindPhone(Activity activity) {
        // The form is empty, so the request carries only the game id and the session's xyid and
        // token that Api.post adds.
        Api.post(Api.SEND_BOUND_CODE, AccountLoginRegisterModel.params(), codeSent());
    }

    /** Sends a code to a new phone. */
    public void sendCodeToPhone(Activity activity, String phone) {
        // Uses the same send path as phone-code login.
        Api.post(Api.SEND_CODE, AccountLoginRegisterModel.params("mobile", phone), codeSent());
    }

    /** Checks the code sent to the bound phone. */
    public void verifyBindPhone(Activity activity, String vcode, UCRefreshListener listener) {
        Api.post(Api.VERIFY_BOUND_CODE, AccountLoginRegisterModel.params("vcode", vcode), refresh(listener, null));
    }

    /**
     * Binds the phone through url: Api.ON_BIND_MOBILE (with the account password when given) or
     * Api.VERIFY_BOTH_CODE (with offCode, the old phone's code). The session's user then shows it.
     */
    public void bindPhone(Activity activity, String password, final String phone, String vcode, String url, String offCode,
                          UCRefreshListener listener) {
        // A null password or offCode becomes "", so all four keys are posted on both paths.
        Map<String, String> form = AccountLoginRegisterModel.params("password", password, "mobile", phone, "vcode", vcode, "offCode", offCode);
        Api.post(url, form, refresh(listener, new Runnable() {
            @Override
            public void run() {
                // Runs before onRefreshUi, so the refreshed page reads the updated user; with no
                // session user, nothing is stored.
                UserBean user = DataCenter.getInstance().getCurrUserBean();
                if (user != null) {
                    user.setBindMobile("1");
                    user.setIntactMobile(phone);
                    // Eleven characters are masked to the first three and last two, e.g.
                    // 13812345678 becomes 138******78; any other length is stored unmasked.
                    user.setMobile(phone.length() == 11 ? phone.substring(0, 3) + "******" + phone.substring(9) : phone);
                }
            }
        }));
    }

    /**
     * Success toasts that the code was sent; failures keep HttpListener's default toasts.
     */
    private static HttpListener codeSent() {
        return new HttpListener() {
            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                ShowUt.makeToast(DataCenter.getInstance().getApplication(), "验证码已发送");
            }
        };
    }

    /**
     * On success, onSuccess (when given) runs before onRefreshUi. Failure replies and exceptions
     * keep their default toasts, then pass the message to onFailure.
     */
    static HttpListener refresh(final UCRefreshListener listener, final Runnable onSuccess) {
        return new HttpListener() {
            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                if (onSuccess != null) {
                    onSuccess.run();
                }
                listener.onRefreshUi();
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                super.onHttpFailure(code, errorMsg);
                listener.onFailure(errorMsg);
            }

            @Override
            public void onHttpException(String errorMsg) {
                super.onHttpException(errorMsg);
                listener.onFailure(errorMsg);
            }
        };
    }
}
