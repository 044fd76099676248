/*
 * Final gate after login: either sends an unverified user to real-name verification or reports the
 * login to XoCore, never both.
 */
package com.talvirio.center.sdk.task;

import android.content.Intent;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.core.XoCore;
import com.talvirio.center.sdk.mvp.ui.activity.CrustFragmentActivity;
import com.talvirio.center.sdk.mvp.ui.fragment.center.RealNameVerifyFragment;
import com.talvirio.plugin_framework.beab.ConfigureBean;

/**
 * 登录后的进入检查：防沉迷配置要求实名（status 1 或 2）而用户未实名时打开实名页（source_type 1），
 * 否则完成登录。
 */
public class CheckEnterTask {
    public void start() {
        DataCenter dataCenter = DataCenter.getInstance();
        ConfigureBean configure = dataCenter.getConfigureBean();
        // A missing configuration or anti-addiction section counts as status 0, which skips the
        // check.
        int status = configure == null || configure.antiAddictionBean == null ? 0 : configure.antiAddictionBean.status;
        // Any nonzero status sends a user who is not real-name verified to the real-name page.
        // start then returns without the login callback.
        if (status != 0 && !dataCenter.isRealNameVerify()) {
            CrustFragmentActivity.startCrustActivity(dataCenter.getGameMainActivity(), CrustFragmentActivity.PAGE_REAL_NAME,
                    new Intent().putExtra(RealNameVerifyFragment.SOURCE_TYPE, 1));
            return;
        }
        // Reached only when no check is due or the user is already verified. It passes the cached
        // login type and the current user.
        XoCore.getInstance().onLoginCallback(dataCenter.getEnumTypeCache(), dataCenter.getCurrUserBean());
    }
}
