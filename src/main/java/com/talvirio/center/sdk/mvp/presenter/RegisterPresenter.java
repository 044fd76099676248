/*
 * Presenter for account registration. It validates the form in a fixed order, posts the account
 * and password through AccountLoginRegisterModel, and on success turns the response into a cached,
 * logged-in UserBean. onRegister reads the fields from the view. Each check reports its own error
 * to the view and stops the chain, so later fields are only checked once earlier ones pass.
 * checkUserName and checkPassword are public and can be called alone, with the same view side
 * effects.
 */
package com.talvirio.center.sdk.mvp.presenter;

import android.text.TextUtils;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.EnumType;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.mvp.inter.IRegister;
import com.talvirio.center.sdk.mvp.model.AccountLoginRegisterModel;
import com.talvirio.center.sdk.utils.Logger;
import com.talvirio.common.Ut;
import com.talvirio.common.utils.GsonUtil;
import com.talvirio.common.utils.StringUtil;
import com.talvirio.common.utils.ValidateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册Presenter层
 */
public class RegisterPresenter implements IRegister.Presenter {

    private final IRegister.View mView;
    private final AccountLoginRegisterModel model;

    public RegisterPresenter(IRegister.View mView) {
        this.mView = mView;
        model = new AccountLoginRegisterModel();
    }

    /**
     * 账号规则和错误校验
     *
     * @return boolean
     */
    public boolean checkUserName(String account) {
        // Error code 1 means fewer than 6 characters and code 2 means ValidateUtils.isLetter
        // rejected the text; a null account throws NullPointerException here.
        int length = account.length();
        if (length < 6) {
            mView.onAccountError(1);
            return false;
        }
        //判断只能是字母
        boolean flagLetter = ValidateUtils.isLetter(account);
        if (!flagLetter) {
            mView.onAccountError(2);
            return false;
        }
        return true;
    }

    /**
     * 密码规则和错误校验
     *
     * @return boolean
     */
    public boolean checkPassword(String password) {
        // After the length check, four character-class flags are computed. Each branch below
        // returns true when at least one other flag is also set, and reports error code 2 when its
        // own flag is the only one set. So a password matching two classes passes, while one
        // matching a single class is rejected.
        int length = password.length();
        if (length < 6) {
            mView.onPasswordError(1);
            return false;
        }
        //判断密码
        boolean flagUpperCase = ValidateUtils.isUpperCase(password);
        boolean isDigit = ValidateUtils.isDigit(password);
        boolean isLowerCase = ValidateUtils.isLowerCase(password);
        // Note the negation: passwordNew is true when checkPasswordNew returns false.
        boolean passwordNew = !ValidateUtils.checkPasswordNew(password);

        //大写
        if (flagUpperCase) {
            //如果密码存在数字，大小写组成
            if (isDigit || isLowerCase || passwordNew) {
                return true;
            } else { //密码存在是其他的，格式错误
                mView.onPasswordError(2);
                return false;
            }
        }
        if (isDigit) {
            if (flagUpperCase || isLowerCase || passwordNew) {
                return true;
            } else {
                mView.onPasswordError(2);
                return false;
            }
        }
        if (isLowerCase) {
            if (flagUpperCase || isDigit || passwordNew) {
                return true;
            } else { //密码存在是其他的，格式错误
                mView.onPasswordError(2);
                return false;
            }
        }
        if (passwordNew) {
            if (flagUpperCase || isDigit || isLowerCase) {
                return true;
            } else { //密码存在是其他的，格式错误
                mView.onPasswordError(2);
                return false;
            }
        }

        return true;
    }

    @Override
    public void onRegister() {
        final String account = mView.getAccount();
        final String password = mView.getPassword();
        String confirmPassword = mView.getConfirmPassword();
        //账号规则校验
        boolean flagAccount = checkUserName(account);
        if (!flagAccount) {
            return;
        }
        mView.onAccountCorrect();

        //密码规则校验
        boolean flagPassword = checkPassword(password);
        if (!flagPassword) {
            return;
        }
        mView.onPasswordCorrect();

        //判断两次密码输入是否一致
        boolean equals = TextUtils.equals(password, confirmPassword);
        //输入不一致
        if (!equals) {
            mView.onConfirmPasswordError();
            return;
        }
        mView.onConfirmPasswordSuccess();

        // 判断协议是否同意
        boolean agreePrivacyAndAgreement = mView.isAgreePrivacyAndAgreement();
        // An unchecked agreement ends the flow silently; no view error is raised from here.
        if (!agreePrivacyAndAgreement) {
            return;
        }

        //注册接口请求
        model.onRegister(account, password, new HttpListener() {
            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                // The event fires before parsing, so it is logged even when the data object is
                // missing or fails to parse.
                Ut.AppSdkActionEvent("sdk_register_login_success", DataCenter.getInstance().getGameMainActivity(), null);
                JSONObject jsonObject = json.optJSONObject("data");
                if (jsonObject != null) {
                    try {
                        UserBean userBean = GsonUtil.parseJsonWithGson(jsonObject.toString(), UserBean.class);
                        userBean.setType(EnumType.UCTaskType.REGISTER.getValue());
                        // When the server leaves the account empty, the name typed into the form
                        // is stored instead.
                        if (StringUtil.isStringEmpty(userBean.getAccount())) {
                            userBean.setAccount(account);
                        }

                        onLoginSuccDispose(userBean);

                        mView.onLoginSuccess();
                    } catch (Exception e) {
                        // A parse error is only logged; no view callback runs.
                        e.printStackTrace();
                        Logger.e("parse userBean err: " + e.toString());
                    }
                } else {
                    // A response without a data object is rerouted to the failure path with code
                    // "-1".
                    onHttpFailure("-1", "server exception");
                }
            }
        });

    }

    /**
     * 登录注册成功的处理逻辑
     */
    private void onLoginSuccDispose(UserBean userBean) {
        // Marks the session logged in and stores the user under the account cache type;
        // setEnumType and setCacheType run before saveGlobalData so the saved bean carries them.
        DataCenter.getInstance().setLogined(true);

        String account = userBean.getAccount();
        Logger.d("保存登录账号 : " + account);

        userBean.setEnumType(EnumType.Cache.ACCOUNT_TYPE);
        userBean.setCacheType(2);
        model.saveGlobalData(userBean, account, EnumType.Cache.ACCOUNT_TYPE);
    }
}
