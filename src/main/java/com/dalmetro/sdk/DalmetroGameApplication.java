/*
 * Application subclass that, after the base onAppCreate runs, starts XhhdDalmetroSdk logging with
 * the shared SDK params. It starts the core logging as well only when ApiCenterFuse.isAgree is
 * true.
 */
package com.dalmetro.sdk;

import android.content.Context;

import com.base.sdk.BaseLogicApplication;
import com.talvirio.gamesdk.ApiCenterFuse;

public class DalmetroGameApplication extends BaseLogicApplication {

    @Override
    public void onAppAttachBaseContext(Context context) {
        super.onAppAttachBaseContext(context);
    }

    @Override
    public void onAppCreate() {
        super.onAppCreate();
        XhhdDalmetroSdk.getInstance().initLog(ApiCenterFuse.getInstance().getSdkParams());
        if (ApiCenterFuse.getInstance().isAgree) {
            XhhdDalmetroSdk.getInstance().initLogCore(ApiCenterFuse.getInstance().getSdkParams());
        }
    }
}
