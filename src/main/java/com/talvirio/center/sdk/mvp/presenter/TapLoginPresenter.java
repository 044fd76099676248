/*
 * Presenter for third-party login. It posts the given parameters through
 * AccountLoginRegisterModel, converts the returned account into a UserBean and makes it the
 * current logged-in user in DataCenter. Bind status for phone, email and Weixin is read from
 * DataCenter, not from this response. Users with a bound phone are saved to the global cache
 * before the view hears onLoginSuccess; other users get onLoginSuccess and then the bind-phone
 * page. Any exception during this processing becomes an onHttpException call.
 */
package com.talvirio.center.sdk.mvp.presenter;

import android.text.TextUtils;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.AccountBean;
import com.talvirio.center.sdk.bean.EnumType;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.mvp.inter.ITapLogin;
import com.talvirio.center.sdk.mvp.model.AccountLoginRegisterModel;
import com.talvirio.center.sdk.mvp.ui.activity.CrustFragmentActivity;
import com.talvirio.common.Ut;
import com.talvirio.common.utils.GsonUtil;
import com.talvirio.common.utils.StringUtil;
import com.talvirio.common.utils.XHHDLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TapTap登录Presenter层
 */
public class TapLoginPresenter implements ITapLogin.Presenter {

    private final AccountLoginRegisterModel model = new AccountLoginRegisterModel();

    private final ITapLogin.View mView;

    public TapLoginPresenter(ITapLogin.View mView) {
        this.mView = mView;
    }

    @Override
    public void fastGame() {

    }

    @Override
    public void tapLogin(JSONObject params) {
        model.onTapLogin(params, new HttpListener() {
            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                try {
                    JSONObject jsonObject = json.optJSONObject("data");
                    // A missing data object ends processing without any view callback or error
                    // report.
                    if (jsonObject == null) {
                        return;
                    }
                    AccountBean accountBean = GsonUtil.parseJsonWithGson(jsonObject.toString(), AccountBean.class);
                    XHHDLogger.getInstance().d("TapTap登录POST请求成功, userId: " + accountBean.userId);

                    // The raw AccountBean is stored in DataCenter before the UserBean is built
                    // from its userId, token, account and registration source.
                    DataCenter.getInstance().setAccountBean(accountBean);
                    UserBean userBean = new UserBean();
                    userBean.setXyid(accountBean.userId);
                    userBean.setToken(accountBean.token);
                    userBean.setAccount(accountBean.sdkAccount);
                    userBean.setRegSource(accountBean.regSource);
                    try {
                        String open_id = Ut.getStringParam(DataCenter.getInstance().getApplication(), "open_id", "");
                        if (!StringUtil.isStringEmpty(open_id)) {
                            Ut.setStringParam(DataCenter.getInstance().getApplication(), "open_id", accountBean.userId);
                        }
                    } catch (Exception e) {
                        // This is caught by the outer catch. That skips the rest of the login and
                        // reports a failure, so the view never gets onLoginSuccess.
                        throw new RuntimeException(e);
                    }

                    // A non-null bind record marks the phone as bound. An 11-character number is
                    // masked to its first 3 and last 2 characters, so 12345678901 becomes
                    // 123******01. A number of any other length is shown as is, and the full value
                    // is kept in the intact-mobile field either way.
                    AccountBean.BindData bindMobile = DataCenter.getInstance().getBindMobile();
                    if (bindMobile != null) {
                        userBean.setBindMobile("1");
                        if (bindMobile.name != null && bindMobile.name.length() == 11) {
                            String mobile = bindMobile.name.substring(0, 3) + "******" + bindMobile.name.substring(9);
                            userBean.setMobile(mobile);
                        } else {
                            userBean.setMobile(bindMobile.name);
                        }
                        userBean.setIntactMobile(bindMobile.name);
                    } else {
                        userBean.setBindMobile("0");
                    }

                    // Only the flag is set for email; unlike phone and Weixin, no name is copied.
                    AccountBean.BindData bindEmail = DataCenter.getInstance().getBindEmail();
                    if (bindEmail != null) {
                        userBean.setBindEmail("1");
                    } else {
                        userBean.setBindEmail("0");
                    }

                    AccountBean.BindData bindWeixin = DataCenter.getInstance().getBindWeixin();
                    if (bindWeixin != null) {
                        userBean.setBindWeixin("1");
                        userBean.setWeixin(bindWeixin.name);
                    } else {
                        userBean.setBindWeixin("0");
                    }

                    userBean.setVerified(accountBean.verified);
                    userBean.setType(EnumType.UCTaskType.LOGIN.getValue());
                    userBean.setEnumType(EnumType.Cache.TAP_TYPE);

                    // Logged-in state, current user and cache type are all set before either
                    // branch, so they are in place before the view callback or the bind-phone page
                    // runs.
                    DataCenter.getInstance().setLogined(true);
                    DataCenter.getInstance().setCurrUserBean(userBean);

                    DataCenter.getInstance().setEnumTypeCache(EnumType.Cache.TAP_TYPE);
                    if (TextUtils.equals(userBean.getBindMobile(), "1")) {
                        // Only this branch saves the user to the global cache, passing the extra
                        // true argument.
                        new AccountLoginRegisterModel().saveGlobalData(userBean, userBean.getAccount(), EnumType.Cache.TAP_TYPE, true);
                        mView.onLoginSuccess();
                    } else {
                        mView.onLoginSuccess();
                        //未绑定手机号时延迟打开CrustFragmentActivity
                        final int delayDuration = 100;
                        // The bind-phone page opens 100 ms later on the main thread, after
                        // onLoginSuccess has already run.
                        DataCenter.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                CrustFragmentActivity.startCrustActivity(DataCenter.getInstance().getGameMainActivity(), CrustFragmentActivity.PAGE_BIND_PHONE);
                            }
                        }, delayDuration);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from parsing or building the user, including the rethrown
                    // open_id error, is reported as "server exception" through the exception path.
                    onHttpException("server exception");
                }
            }
        });
    }
}
