package com.talvirio.center.sdk.mvp.inter;

public interface IWXBindMobile {
    interface View {
        String getMobile();

        String getCode();

        void onSendCodeFailure();

        void onSendCodeSuccess();

        void onBindSuccess();
    }

    interface Presenter {
        void onSendCode();

        /** source is the page's SOURCE_TYPE: 1 binds from the centre, anything else finishes a login. */
        void onBindMobile(int source);

        void onStartGame();
    }
}
