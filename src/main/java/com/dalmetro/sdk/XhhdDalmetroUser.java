/*
 * Maps the framework's user calls (login, switch login, extra data, exit and logout) onto
 * XhhdDalmetroSdk, and routes Tap update and review through ApiMiddle. init has to run before the
 * other calls. It initialises XhhdDalmetroSdk from ApiCenterFuse's SDK params and then starts the
 * Tap update with the application context.
 */
package com.dalmetro.sdk;

import android.app.Activity;

import com.base.sdk.BaseLogicUser;
import com.talvirio.common.logic.ApiMiddle;
import com.talvirio.common.utils.Arrays;
import com.talvirio.gamesdk.ApiCenterFuse;
import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.channel.XhhdParams;

public class XhhdDalmetroUser extends BaseLogicUser {

    @Override
    public boolean isSupportMethod(String method) {
        // Only the names in this array count as supported; any other name gives whatever
        // Arrays.contain returns for a non-match.
        String[] data = new String[]{"login", "switchLogin", "submitExtraData", "exit", "logout", "showAccountCenter",
                "showCustomerCenter", "launchAppDetilPage"};
        return Arrays.contain(data, method);
    }

    @Override
    public void init() {
        // The Tap update init runs after initSDK and reads Client_id and Client_Token from the
        // same SDK params passed to XhhdDalmetroSdk.
        XhhdDalmetroSdk.getInstance().initSDK(ApiCenterFuse.getInstance().getSdkParams());
        //初始化TapSDK更新
        XhhdParams xhhdParams = ApiCenterFuse.getInstance().getSdkParams();
        String clientId = xhhdParams.getString("Client_id");
        String clientToken = xhhdParams.getString("Client_Token");
        ApiMiddle.getInstance().initTapUpdate(ApiCenterFuse.getInstance().getApplication(), clientId, clientToken);
    }

    @Override
    public void login() {
        XhhdDalmetroSdk.getInstance().login();
    }

    @Override
    public void switchLogin() {
        XhhdDalmetroSdk.getInstance().switchLogin();
    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        XhhdDalmetroSdk.getInstance().submitExtraData(userExtraData);
    }

    @Override
    public void exit() {
        XhhdDalmetroSdk.getInstance().exitSDK();
    }

    @Override
    public void logout() {
        XhhdDalmetroSdk.getInstance().logout();
    }

    @Override
    public boolean launchAppDetilPage(Activity activity) {
        // Opens the Tap review through ApiMiddle and always returns true; the activity argument is
        // not used.
        ApiMiddle.getInstance().tapReview();
        return true;
    }
}
