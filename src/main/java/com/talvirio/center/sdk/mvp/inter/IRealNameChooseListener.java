/*
 * Alipay real-name flow: fetch an authorisation link for the view, then submit the returned auth
 * code.
 */
package com.talvirio.center.sdk.mvp.inter;

public interface IRealNameChooseListener {
    interface View {
        void onAliLink(String url);

        void onVerifySuccess();
    }

    interface Presenter {
        void onAlipaylLink();

        void onAlipayRealName(String authCode, int sourceType);
    }
}
