/*
 * Page contract: send a code to the entered phone, submit it with a password through doSendMobile,
 * then onCallbackMerge.
 */
package com.talvirio.center.sdk.mvp.inter;

public interface ISendAccountReachMobile {
    interface View {
        String getPhoneNumber();

        String getCode();

        void onSendSuccess();

        void onSendonFailure();
    }

    interface Presenter {
        void onSendCode();

        void doSendMobile(String password);

        void onCallbackMerge();
    }
}
