/*
 * Drives the bind-phone page. Codes go out through the login model's send path. Binding goes
 * through PhoneManageModel.bindPhone on the plain bind path, with an empty password and old-phone
 * code. After a bind that did not come from the user centre, or when the player skips binding,
 * enterGame reruns saveGlobalData on the session's user, which restarts the entry check.
 */
package com.talvirio.center.sdk.mvp.presenter;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.listener.UCRefreshListener;
import com.talvirio.center.sdk.mvp.inter.IWXBindMobile;
import com.talvirio.center.sdk.mvp.model.AccountLoginRegisterModel;
import com.talvirio.center.sdk.mvp.model.PhoneManageModel;
import com.talvirio.center.sdk.mvp.ui.activity.SdkActivityManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机：从用户中心绑定（SOURCE_TYPE 1），或在未绑定手机的登录之后绑定，绑定（或直接开始游戏）后完成登录。
 */
public class WxBindMobilePresenter implements IWXBindMobile.Presenter {
    /**
     * SOURCE_TYPE of the user-centre page; any other source is a login in progress.
     */
    private static final int CPBIND = 1;

    private final IWXBindMobile.View mView;

    public WxBindMobilePresenter(IWXBindMobile.View view) {
        mView = view;
    }

    @Override
    public void onSendCode() {
        new AccountLoginRegisterModel().onSendCode(mView.getMobile(), new HttpListener() {
            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                mView.onSendCodeSuccess();
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                // Only failure replies reach the view; an exception is toasted by the default
                // handler without calling onSendCodeFailure.
                super.onHttpFailure(code, errorMsg);
                mView.onSendCodeFailure();
            }
        });
    }

    @Override
    public void onBindMobile(final int source) {
        new PhoneManageModel().bindPhone(SdkActivityManager.getInstance().getTopActivity(), "", mView.getMobile(),
                mView.getCode(), Api.ON_BIND_MOBILE, "", new UCRefreshListener() {
                    @Override
                    public void onRefreshUi() {
                        // By now bindPhone has stored the number in the session user, so the login
                        // cached by enterGame includes it.
                        if (source != CPBIND) {
                            enterGame();
                        }
                        mView.onBindSuccess();
                    }
                });
    }

    /** Plays without binding: the login goes on as it is. */
    @Override
    public void onStartGame() {
        enterGame();
        mView.onBindSuccess();
    }

    /**
     * Needs a session user set by the preceding login. The user is cached under its account with
     * the session's cache kind, and CheckEnterTask then starts.
     */
    private void enterGame() {
        DataCenter dataCenter = DataCenter.getInstance();
        UserBean user = dataCenter.getCurrUserBean();
        new AccountLoginRegisterModel().saveGlobalData(user, user.getAccount(), dataCenter.getEnumTypeCache());
    }
}
