/*
 * Outer methods report a phone change to its caller; View lets the page open binding and report
 * success.
 */
package com.talvirio.center.sdk.mvp.inter;

import android.app.Activity;

/**
 * 换绑手机的结果监听，及手机管理页的 View
 */
public interface IPhoneManage {
    void onSuccess();

    void onFailure(String errorMsg);

    void onCancel();

    interface View {
        Activity getViewContext();

        void toBindPhonePage();

        void bindPhoneSuccess();
    }
}
