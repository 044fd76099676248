/*
 * Contract for changing a password given the old one: the presenter reads three fields and reports
 * an identical, weak or erroneous new password, or success.
 */
package com.talvirio.center.sdk.mvp.inter;

public interface IOriginalChangePass {
    interface View {
        String getOriginalPass();

        String getNewPass();

        String getNewPass2();

        void onNewOldPassIdentical();

        /** 1: too short; 2: too simple. */
        void onPasswordError(int type);

        void onNewPasswordError();

        void onModifySuccess();
    }

    interface Presenter {
        void onModify();
    }
}
