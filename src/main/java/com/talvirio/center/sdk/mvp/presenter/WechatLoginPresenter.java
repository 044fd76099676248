/*
 * Hands a WeChat authorisation result to WxAuthTackle and tells the view when the login succeeds.
 */
package com.talvirio.center.sdk.mvp.presenter;

import com.talvirio.center.sdk.listener.IWxLoginCallback;
import com.talvirio.center.sdk.mvp.inter.IWechatLogin;
import com.talvirio.center.sdk.task.WxAuthTackle;

import org.json.JSONObject;

public class WechatLoginPresenter implements IWechatLogin.Presenter {
    private final IWechatLogin.View mView;

    public WechatLoginPresenter(IWechatLogin.View view) {
        mView = view;
    }

    @Override
    public void wxlogin(JSONObject authResult) {
        // IWxLoginCallback has only onSuccess, so this presenter gives the view no failure signal.
        new WxAuthTackle().onWxTackle(authResult, new IWxLoginCallback() {
            @Override
            public void onSuccess() {
                mView.onWxSuccess();
            }
        });
    }
}
