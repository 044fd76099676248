/*
 * Presenter for binding a phone number to an account. It asks PhoneManageModel to send a code,
 * binds the phone using that code and a password, and can report the current user as logged in.
 * The phone number and code are read from the view at call time.
 */
package com.talvirio.center.sdk.mvp.presenter;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.core.XoCore;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.listener.UCRefreshListener;
import com.talvirio.center.sdk.mvp.inter.ISendAccountReachMobile;
import com.talvirio.center.sdk.mvp.model.PhoneManageModel;
import com.talvirio.center.sdk.mvp.ui.activity.SdkActivityManager;
import com.talvirio.center.sdk.utils.Logger;

public class SendMobilePresenter implements ISendAccountReachMobile.Presenter {
    private ISendAccountReachMobile.View mView;
    private final PhoneManageModel mModel;

    public SendMobilePresenter(ISendAccountReachMobile.View mView) {
        this.mView = mView;
        mModel = new PhoneManageModel();
    }

    @Override
    public void onSendCode( ) {
        String phoneNumber = mView.getPhoneNumber();
        // A null listener is passed, so this presenter gets no result for the code request.
        mModel.sendCodeToPhone(null , phoneNumber);
    }

    @Override
    public void doSendMobile(String password) {
        String flag = "";
        String phoneNumber = mView.getPhoneNumber();
        String code = mView.getCode();
        // The top SDK activity serves as the context, and success or failure goes straight to the
        // view.
        mModel.bindPhone(SdkActivityManager.getInstance().getTopActivity(), password , phoneNumber, code, Api.ON_BIND_MOBILE, flag, new UCRefreshListener() {
            @Override
            public void onRefreshUi() {
                Logger.i("绑定手机成功....");
                mView.onSendSuccess();
            }

            @Override
            public void onFailure(String errorMsg) {
                mView.onSendonFailure();
            }
        });
    }

    @Override
    public void onCallbackMerge() {
        UserBean mCurrUserBean = DataCenter.getInstance().getCurrUserBean();
        // Re-reports the user already stored in DataCenter as a successful SDK login, with a null
        // first argument.
        XoCore.getInstance().onSdkLoginSuc(null , mCurrUserBean);
    }
}
