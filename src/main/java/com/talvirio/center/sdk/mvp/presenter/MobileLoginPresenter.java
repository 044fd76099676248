/*
 * Presenter for phone-number login: it sends a verification code, logs in with phone and code, and
 * passes WeChat and Douyin login data to their task classes. The phone number, code and
 * privacy-consent state are read from the view when each action runs, not stored here. A code
 * login either finishes the login or, when the server returns a list of accounts for the phone,
 * stores that list in DataCenter and hands the view an extension string for choosing one. Each
 * send-code and phone-login outcome is also reported to UploadTrackSdk.
 */
package com.talvirio.center.sdk.mvp.presenter;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.EnumType;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.listener.IWxLoginCallback;
import com.talvirio.center.sdk.mvp.inter.IMobileLogin;
import com.talvirio.center.sdk.mvp.model.AccountLoginRegisterModel;
import com.talvirio.center.sdk.plugin.track.UploadTrackSdk;
import com.talvirio.center.sdk.task.DyLoginTask;
import com.talvirio.center.sdk.task.WxAuthTackle;
import com.talvirio.common.Ut;
import com.talvirio.common.utils.ValidateUtils;
import com.talvirio.common.utils.XHHDLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号码登录
 */
public class MobileLoginPresenter implements IMobileLogin.Presenter {

    private final IMobileLogin.View mView;
    private final AccountLoginRegisterModel model;

    public MobileLoginPresenter(IMobileLogin.View view) {
        mView = view;
        model = new AccountLoginRegisterModel();
    }

    @Override
    public void onSendCode() {
        // An invalid number fails at once through the view, and no request is made.
        String mobile = mView.getPhoneNumber();
        if (!ValidateUtils.checkMobile(mobile)) {
            mView.onSendCodeFailure();
            return;
        }
        model.onSendCode(mobile, new HttpListener() {
            @Override
            public void onHttpStart() {}

            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                UploadTrackSdk.logSendCodeEvent(true, "成功");
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                // Uses the three-argument base overload, unlike the other handlers here, and then
                // tells the view that sending failed.
                super.onHttpFailure(code, errorMsg, false);
                mView.onSendCodeFailure();
                UploadTrackSdk.logSendCodeEvent(false, errorMsg);
            }

            @Override
            public void onHttpException(String errorMsg) {
                // An exception is only tracked and handled by the base class, and
                // mView.onSendCodeFailure is not called here.
                super.onHttpException(errorMsg);
                UploadTrackSdk.logSendCodeEvent(false, errorMsg);
            }
        });
    }

    @Override
    public void doPhoneCodeLogin() {
        String mobile = mView.getPhoneNumber();
        String vcode = mView.getCode();
        // Both checks return with no callback, so an invalid number or missing consent leaves the
        // view without a result from this method.
        if (!ValidateUtils.checkMobile(mobile)) {
            return;
        }
        if (!mView.isAgreePrivacyAndAgreement()) {
            return;
        }
        model.onMobileLogin(mobile, vcode, new HttpListener() {
            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                // 登录成功
                if (json == null) {
                    onHttpFailure("-1", "server exception");
                    return;
                }
                // Tracking and the success event are logged before the data check, so a response
                // without data still counts as a successful phone login here.
                UploadTrackSdk.logPhoneLoginEvent(true, "成功");
                XHHDLogger.getInstance().d("验证码登录成功123");
                Ut.AppSdkActionEvent("sdk_code_login_success", DataCenter.getInstance().getGameMainActivity(), null);

                JSONObject dataObject = json.optJSONObject("data");
                if (dataObject != null) {
                    // Server code "2" with a non-empty phoneList means the phone has several
                    // accounts. The list is stored in DataCenter, and the view gets an extension
                    // such as {"type":"PHONE_VERIFY_CODE","vcode":"1234"}, an empty string and the
                    // mobile. With code "2" and an empty or missing list, it falls through to the
                    // normal login.
                    if ("2".equals(code)) {// 账套列表
                        JSONArray jsonArray = dataObject.optJSONArray("phoneList");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            JSONObject extension = new JSONObject();
                            extension.put("type", "PHONE_VERIFY_CODE");
                            extension.put("vcode", vcode);
                            DataCenter.getInstance().setJsonMobileAccountList(jsonArray);
                            mView.onMobileAccountList(extension.toString(), "", mobile);
                            return;
                        }
                    }
                    try {
                        // Saves the user as a PHONE_TYPE login. A save error is turned into an
                        // exception callback, so the failure is tracked and the view is not told
                        // of success.
                        model.mobileLoginSucHandle(dataObject, EnumType.UCTaskType.LOGIN, mobile, EnumType.Cache.PHONE_TYPE);
                        mView.onLoginSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onHttpException("server exception");
                    }
                } else {
                    onHttpException("data is null");
                }
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                super.onHttpFailure(code, errorMsg);
                UploadTrackSdk.logPhoneLoginEvent(false, errorMsg);
            }

            @Override
            public void onHttpException(String errorMsg) {
                super.onHttpException(errorMsg);
                UploadTrackSdk.logPhoneLoginEvent(false, errorMsg);
            }
        });

    }

    @Override
    public void wxLogin(JSONObject jsonObject) {
        // A fresh task per call. Only onSuccess is overridden, so this presenter reacts only to
        // success.
        new WxAuthTackle().onWxTackle(jsonObject, new IWxLoginCallback() {
            @Override
            public void onSuccess() {
                mView.onLoginSuccess();
            }
        });
    }

    @Override
    public void dyLogin(JSONObject jsonObject) {
        new DyLoginTask().dyLogin(jsonObject, new IWxLoginCallback() {
            @Override
            public void onSuccess() {
                mView.onLoginSuccess();
            }
        });
    }
}
