/*
 * Opens the user agreement or the privacy policy by giving WebViewUt.oPenNetYu the activity and
 * the matching address from DataCenter.
 */
package com.talvirio.center.sdk.mvp.ui.common;

import android.app.Activity;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.common.logic.ui.WebViewUt;

/**
 * 打开用户协议与隐私政策页面
 */
public class WebActivityUt {
    public static void openUserAgreement(Activity activity) {
        WebViewUt.oPenNetYu(activity, DataCenter.getInstance().getAgreementUrl());
    }

    public static void openPrivacyAgreement(Activity activity) {
        WebViewUt.oPenNetYu(activity, DataCenter.getInstance().getPrivacyAgreement());
    }
}
