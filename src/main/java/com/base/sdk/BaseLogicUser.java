/*
 * Default user interface for a channel plug-in. The session methods do nothing and report no
 * support. The account centre and customer service open pages through the DataCenter singleton,
 * which must already hold the game activity.
 */
package com.base.sdk;

import android.app.Activity;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.mvp.ui.activity.CrustFragmentActivity;
import com.talvirio.common.logic.ui.ShowUt;
import com.talvirio.common.logic.ui.WebViewUt;
import com.talvirio.gamesdk.bean.UserExtraData;

/**
 * 渠道插件的用户接口基类：账号中心与客服由本 SDK 实现，其余由渠道插件覆盖。
 */
public class BaseLogicUser {
    /**
     * Returns false for every method name; a subclass overrides it to claim the methods it
     * implements.
     */
    public boolean isSupportMethod(String method) {
        return false;
    }

    public void init() {
    }

    public void login() {
    }

    public void switchLogin() {
    }

    public void submitExtraData(UserExtraData userExtraData) {
    }

    public void exit() {
    }

    public void logout() {
    }

    public boolean launchAppDetilPage(Activity activity) {
        return false;
    }

    /** Opens the user centre's home page; with no logged-in account the player is told to log in first. */
    public void showAccountCenter() {
        // The user centre page needs a logged-in account, so a null user stops here. The toast is
        // shown on the game activity, not on an SDK page.
        if (DataCenter.getInstance().getCurrUserBean() == null) {
            ShowUt.makeToast(DataCenter.getInstance().getGameMainActivity(), "请先登录");
            return;
        }
        CrustFragmentActivity.startCrustActivity(DataCenter.getInstance().getGameMainActivity(), CrustFragmentActivity.PAGE_USER_CENTER);
    }

    /** Opens customer service. */
    public void showCustomerCenter() {
        // Both the activity and the address come from DataCenter, and the address stays null until
        // XoSDK.init's config request succeeds.
        WebViewUt.oPenNetYu(DataCenter.getInstance().getGameMainActivity(), DataCenter.getInstance().getNetYuUrl());
    }
}
