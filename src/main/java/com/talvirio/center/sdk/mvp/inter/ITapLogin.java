/*
 * TapTap login page contract: the presenter starts a quick game or logs in with a TapTap result.
 */
package com.talvirio.center.sdk.mvp.inter;

import org.json.JSONObject;

public interface ITapLogin {
    interface View {
        void fastGameSuccess();

        void onLoginSuccess();
    }

    interface Presenter {
        void fastGame();

        void tapLogin(JSONObject tapResult);
    }
}
