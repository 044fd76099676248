/*
 * Presenter for the screen that lists accounts tied to a phone, logging the user in with one
 * chosen account. onTokenLogin signs in with a saved xyid and token and stores the result by
 * registration source. onLogin signs in with a listed xyid plus the extension built by the
 * phone-code login. In both flows success ends in mView.onLoginSuccess(). Failures go to XoCore
 * when the view's source type is PHONE, otherwise to the global PhoneVerifyListener held by
 * DataCenter.
 */
package com.talvirio.center.sdk.mvp.presenter;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.EnumType;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.core.XoCore;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.listener.PhoneVerifyListener;
import com.talvirio.center.sdk.mvp.inter.IMobileAccountList;
import com.talvirio.center.sdk.mvp.model.AccountLoginRegisterModel;
import com.talvirio.center.sdk.mvp.ui.fragment.login.MobileAccountListFragment;
import com.talvirio.center.sdk.utils.Logger;
import com.talvirio.common.Ut;
import com.talvirio.common.utils.GsonUtil;
import com.talvirio.common.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @descript 手机账套列表
 */
public class MobileAccountListPresenter implements IMobileAccountList.Presenter {

    /**
     * Supplies the source type that picks the failure route, and receives the success callback.
     */
    private final IMobileAccountList.View mView;
    /**
     * One model per presenter, shared by both login calls for the request and for saving the
     * logged-in user.
     */
    private final AccountLoginRegisterModel model;

    public MobileAccountListPresenter(IMobileAccountList.View view) {
        mView = view;
        model = new AccountLoginRegisterModel();
    }


    /**
     * Reads every field up front with optString, so a missing key gives an empty string rather
     * than an exception.
     */
    @Override
    public void onTokenLogin(JSONObject jsonObject) {
        String xyid = jsonObject.optString("xyid");
        String token = jsonObject.optString("token");
        String regSource = jsonObject.optString("regSource");
        String account = jsonObject.optString("account");
        String mobile = jsonObject.optString("mobile");
        // Without both xyid and token no request is sent and no callback fires, so the view gets
        // neither success nor failure.
        if (StringUtil.isStringEmpty(xyid) || StringUtil.isStringEmpty(token)) {
            return;
        }
        model.onTokenLogin(token, xyid, new HttpListener() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                // The tracking event is sent before the data check, so it is recorded even when
                // the response then fails for a missing data object.
                Ut.AppSdkActionEvent("sdk_code_login_success", DataCenter.getInstance().getGameMainActivity(), null);
                Logger.i("tokenLogin json : " + json.toString());
                JSONObject data = json.optJSONObject("data");
                // A missing data object is routed through this listener's own onHttpFailure, so
                // the view-dependent failure route still runs.
                if (data == null) {
                    onHttpFailure("-1", "server exception");
                    return;
                }
                try {
                    // regSource picks how the user is cached. "3" is stored as WECHAT_TYPE, "2"
                    // goes through the model's mobile handler as PHONE_TYPE, and any other value,
                    // including empty, is stored as ACCOUNT_TYPE.
                    if ("3".equals(regSource)) {
                        UserBean userBean = GsonUtil.parseJsonWithGson(data.toString(), UserBean.class);
                        userBean.setType(EnumType.UCTaskType.LOGIN.getValue());
                        userBean.setEnumType(EnumType.Cache.WECHAT_TYPE);
                        Logger.d("保存登录账号 : " + account);
                        userBean.setCacheType(2);
                        model.saveGlobalData(userBean, account, EnumType.Cache.WECHAT_TYPE);
                    } else if ("2".equals(regSource)) {
                        model.mobileLoginSucHandle(data, EnumType.UCTaskType.LOGIN, mobile, EnumType.Cache.PHONE_TYPE);
                    } else {
                        UserBean userBean = GsonUtil.parseJsonWithGson(data.toString(), UserBean.class);
                        userBean.setType(EnumType.UCTaskType.LOGIN.getValue());
                        Logger.d("保存登录账号 : " + account);
                        userBean.setEnumType(EnumType.Cache.ACCOUNT_TYPE);
                        userBean.setCacheType(2);
                        model.saveGlobalData(userBean, account, EnumType.Cache.ACCOUNT_TYPE);
                    }
                    // Reached only if the save branch did not throw. A parse or save exception is
                    // printed and reported as a failure.
                    mView.onLoginSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse and save errors reuse the failure path rather than onHttpException, so
                    // a quick-login listener receives false as its first argument.
                    onHttpFailure("-1", "server exception");
                }
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                super.onHttpFailure(code, errorMsg);
                // The first argument to quickLoginFail is false here and true in onHttpException,
                // so the listener can tell a server failure from an exception.
                if (mView.getSourceType() == MobileAccountListFragment.PHONE) {
                    XoCore.getInstance().onSdkLoginFail(errorMsg);
                } else {
                    PhoneVerifyListener verifyListener = DataCenter.getInstance().getPhoneVerifyListener();
                    if (verifyListener != null) {
                        verifyListener.quickLoginFail(false, false, errorMsg);
                    }
                }
            }

            @Override
            public void onHttpException(String errorMsg) {
                super.onHttpException(errorMsg);
                if (mView.getSourceType() == MobileAccountListFragment.PHONE) {
                    XoCore.getInstance().onSdkLoginFail(errorMsg);
                } else {
                    PhoneVerifyListener verifyListener = DataCenter.getInstance().getPhoneVerifyListener();
                    if (verifyListener != null) {
                        verifyListener.quickLoginFail(true, false, errorMsg);
                    }
                }
            }

            @Override
            public void onHttpFinish() {
                super.onHttpFinish();
            }
        });
    }

    /**
     * Logs in with one entry from the phone account list, using the extension string and mobile
     * from the earlier code login.
     */
    @Override
    public void onLogin(String xyid, String extension, String mobile) {
        model.onMobileListLogin(xyid, extension, mobile, new HttpListener() {
            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                JSONObject data = json.optJSONObject("data");
                // Unlike onTokenLogin, a missing data object or a save error is routed to
                // onHttpException here, so a quick-login listener gets true as its first argument.
                if (data != null) {
                    try {
                        model.mobileLoginSucHandle(data, EnumType.UCTaskType.LOGIN, mobile, EnumType.Cache.PHONE_TYPE);
                        mView.onLoginSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onHttpException("server exception");
                    }
                } else {
                    onHttpException("server exception");
                }
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                super.onHttpFailure(code, errorMsg);
                if (mView.getSourceType() == MobileAccountListFragment.PHONE) {
                    XoCore.getInstance().onSdkLoginFail(errorMsg);
                } else {
                    PhoneVerifyListener verifyListener = DataCenter.getInstance().getPhoneVerifyListener();
                    if (verifyListener != null) {
                        verifyListener.quickLoginFail(false, false, errorMsg);
                    }
                }
            }

            @Override
            public void onHttpException(String errorMsg) {
                super.onHttpException(errorMsg);
                if (mView.getSourceType() == MobileAccountListFragment.PHONE) {
                    XoCore.getInstance().onSdkLoginFail(errorMsg);
                } else {
                    PhoneVerifyListener verifyListener = DataCenter.getInstance().getPhoneVerifyListener();
                    if (verifyListener != null) {
                        verifyListener.quickLoginFail(true, false, errorMsg);
                    }
                }
            }
        });
    }
}
