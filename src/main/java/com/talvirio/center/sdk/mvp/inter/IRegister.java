package com.talvirio.center.sdk.mvp.inter;

public interface IRegister {
    interface View {
        /** 1: too short; 2: not letters and digits starting with a letter. */
        void onAccountError(int type);

        /** 1: too short; 2: too simple. */
        void onPasswordError(int type);

        String getAccount();

        String getPassword();

        String getConfirmPassword();

        void onAccountCorrect();

        void onPasswordCorrect();

        void onConfirmPasswordError();

        void onConfirmPasswordSuccess();

        boolean isAgreePrivacyAndAgreement();

        void onLoginSuccess();
    }

    interface Presenter {
        void onRegister();
    }
}
