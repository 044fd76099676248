/*
 * Presenter for binding or changing the phone bound to the account. Sending codes and verifying
 * the old phone are delegated to PhoneManageModel with the view's Activity. A successful verify
 * sends the view to the bind page. Binding picks one of two endpoints by whether an old-phone code
 * is given. It reports the result to the view on success and, on success, failure or cancel, to
 * the global change-phone listener held in DataCenter, when one is set.
 */
package com.talvirio.center.sdk.mvp.presenter;

import android.app.Activity;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.listener.UCRefreshListener;
import com.talvirio.center.sdk.mvp.inter.IPhoneManage;
import com.talvirio.center.sdk.mvp.model.PhoneManageModel;
import com.talvirio.center.sdk.utils.Logger;
import com.talvirio.common.utils.StringUtil;

/**
 * 手机号管理
 */
public class PhoneManagePresenter {

    private final IPhoneManage.View mView;
    private final PhoneManageModel mModel;
    /**
     * Taken from the view once, at construction, and reused for every model call.
     */
    private final Activity activity;

    public PhoneManagePresenter(IPhoneManage.View view) {
        mView = view;
        mModel = new PhoneManageModel();
        this.activity = mView.getViewContext();
    }

    /**
     * 发送验证码绑定手机
     */
    public void sendCodeToBindPhone() {
        mModel.sendCodeToBindPhone(activity);
    }

    /**
     * 发送验证码修改绑定手机
     */
    public void sendCodeToPhone(String phone) {
        mModel.sendCodeToPhone(activity, phone);
    }

    /**
     * 校验原绑定的手机号
     */
    public void verifyOldPhone(String vcode) {
        mModel.verifyBindPhone(activity, vcode, new UCRefreshListener() {
            @Override
            public void onRefreshUi() {
                // 校验成功 跳转到手机绑定页面
                mView.toBindPhonePage();
            }
        });
    }

    /**
     * 绑定新手机
     */
    public void bindPhone(String phone, String vcode, final String offCode) {
        String url;
        // An empty offCode means no phone is bound yet and binds through ON_BIND_MOBILE. A
        // non-empty one sends both codes to VERIFY_BOTH_CODE.
        if (StringUtil.isStringEmpty(offCode)) {
            url = Api.ON_BIND_MOBILE;
        } else {
            // 存在原绑定的手机号
            url = Api.VERIFY_BOTH_CODE;
        }
        // The second argument is always an empty string from this presenter.
        mModel.bindPhone(activity, "", phone, vcode, url, offCode, new UCRefreshListener() {
            @Override
            public void onRefreshUi() {
                // 绑定手机成功
                Logger.i("绑定手机成功....");
                // The view is updated before the global listener is told.
                mView.bindPhoneSuccess();
                onBindPhoneSuccess();
            }

            @Override
            public void onFailure(String errorMsg) {
                // Failure reaches only the global listener; the view gets no callback from this
                // presenter.
                onBindPhoneFailure(errorMsg);
            }
        });
    }

    /**
     * 绑定手机失败
     */
    private void onBindPhoneFailure(String errorMsg) {
        // The listener is read again on each call, so one set or cleared after this presenter was
        // built is still used.
        IPhoneManage listener = DataCenter.getInstance().getChangePhoneListener();
        if (listener != null) {
            listener.onFailure(errorMsg);
        }
    }


    /**
     * 绑定手机成功
     */
    private void onBindPhoneSuccess() {
        IPhoneManage listener = DataCenter.getInstance().getChangePhoneListener();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * 绑定取消
     */
    public void onBindPhoneCancel() {
        IPhoneManage listener = DataCenter.getInstance().getChangePhoneListener();
        if (listener != null) {
            listener.onCancel();
        }
    }
}
