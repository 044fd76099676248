/*
 * Connects the host game, through ApiCenterFuse, to the user centre, the tracking engine and the
 * payment and share plug-ins, and reports each result back to the host. initLog must run before
 * initLogCore, and initSDK before login, because login fails until XoSDK.init has stored the
 * server config. initSDK registers an XoCore callback, so logins, failures and logouts raised
 * anywhere in the centre reach the host through it. switchLogin and logout go through
 * XoCore.onSwitchAccount, so both trigger that callback's onLogout. Role reports and payments
 * first post a form to the server, and payment then hands the returned order to Alipay.
 */
package com.dalmetro.sdk;

import android.app.Activity;
import android.app.Application;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.XoSDK;
import com.talvirio.center.sdk.bean.InitConfig;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.core.XoCore;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.plugin.track.UploadTrackSdk;
import com.talvirio.common.inter.IShareWxListener;
import com.talvirio.common.logic.ApiMiddle;
import com.talvirio.common.logic.shanyan.ShanyanHelper;
import com.talvirio.common.logic.ui.dialog.XtDialog;
import com.talvirio.gamesdk.ApiCenterFuse;
import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.channel.XhhdParams;
import com.talvirio.gamesdk.zoo.PayParams;
import com.talvirio.plugin_framework.callback.IPurchaseAlipayListener;
import com.talvirio.plugin_framework.callback.IShanYanInitListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道插件核心：启动埋点，初始化用户中心与各插件，登录、切换账号、登出、退出、角色上报、支付与分享，
 * 并把结果交给宿主。SDK 参数：App_id（游戏 id）、Shanyan_app_id（一键登录，可选）、
 * Server（服务端地址设置 "dalmetro.server"，可选）。
 */
public class XhhdDalmetroSdk {
    /**
     * Eagerly created singleton. It holds no state of its own; what it relies on lives in
     * DataCenter, XoCore and the host.
     */
    private static final XhhdDalmetroSdk INSTANCE = new XhhdDalmetroSdk();

    public static XhhdDalmetroSdk getInstance() {
        return INSTANCE;
    }

    /**
     * The host facade supplies the application and the game activity, and it receives every result
     * this class reports.
     */
    private static ApiCenterFuse host() {
        return ApiCenterFuse.getInstance();
    }

    /** Points the server addresses at the params' Server, when the host gives one. */
    private static void applyServerSetting(XhhdParams params) {
        String server = params.getString("Server");
        // A null or empty Server leaves any earlier value of the property in place, because this
        // method only ever sets it.
        if (server != null && !server.isEmpty()) {
            System.setProperty("dalmetro.server", server);
        }
    }

    /** Starts the tracking engine for the game (auto-tracked app start, screens and end). */
    public void initLog(XhhdParams params) {
        // Both initLog and initSDK apply the setting, so either may run first and still point
        // requests at the same server.
        applyServerSetting(params);
        Application application = host().getApplication();
        String appId = params.getString("App_id");
        // Without the application or an App_id, the tracking engine is not started and nothing is
        // reported to the host.
        if (application != null && appId != null) {
            UploadTrackSdk.init(application, appId);
        }
    }

    /** Once the player agreed (after initLog): the device's activation, counted once per device. */
    public void initLogCore(XhhdParams params) {
        // The activation event is logged with no activity.
        UploadTrackSdk.logFirstEvent(null, "sdk_activate");
        // getTracker is checked for null before flushing, as in submitExtraData, since initLog may
        // have skipped the init.
        if (UploadTrackSdk.getTracker() != null) {
            UploadTrackSdk.getTracker().flush();
        }
    }

    /** Starts the user centre from the server's init config and creates the plug-ins it uses; the host hears the result. */
    public void initSDK(final XhhdParams params) {
        applyServerSetting(params);
        // Both values are captured once here. The callbacks below keep using these values even if
        // the host's application or activity changes later.
        final Application application = host().getApplication();
        final Activity game = host().getActivity();
        // The callback is registered before init starts, so a login that finishes at any later
        // point reaches the host. A second initSDK call replaces it.
        XoCore.getInstance().setCallback(new XoCore.Callback() {
            @Override
            public void onLoginSuccess(UserBean user) {
                // The success event is tracked before the host is told. The xyid and token come
                // from the user object the core passed in.
                UploadTrackSdk.logEvent(game, "sdk_login_success");
                host().onLoginSuccess(user.getXyid(), user.getToken());
            }

            @Override
            public void onLoginFail(String msg) {
                host().onLoginFail(msg);
            }

            @Override
            public void onLogout() {
                host().onLogout();
            }
        });
        // createPlugins runs synchronously before the host hears of a success. So the one-click
        // helper is already in DataCenter, or cleared, by the time the host can call login.
        XoSDK.getInstance().init(application, game, params.getString("App_id"), new XoSDK.InitCallback() {
            @Override
            public void onResult(boolean isSuccessful, String msg) {
                if (isSuccessful) {
                    createPlugins(application, game, params.getString("Shanyan_app_id"));
                }
                host().onInitResult(isSuccessful, msg);
            }
        });
    }

    /**
     * Reads the init config that XoSDK.init has just stored. It is called only from a successful
     * init, so the config is non-null here.
     */
    private static void createPlugins(Application application, Activity game, String shanyanAppId) {
        InitConfig config = DataCenter.getInstance().getInitConfig();
        ApiMiddle apiMiddle = ApiMiddle.getInstance();
        // WeChat counts for the one-click page only when its API was created and the config allows
        // WeChat login.
        boolean weChat = apiMiddle.createWXApi(game, config.wxAppid).isSuccessful() && config.isUseWxLogin;
        boolean douyin = apiMiddle.douYinLoginInit(game, config.dyClientKey).isSuccessful();
        apiMiddle.createTapApi(game, config.getTapLoginClientId(), config.getTapLoginClientToken());
        // With no Shanyan_app_id, any helper left from an earlier init is cleared, and XoSDK.login
        // then goes straight to a login page.
        if (shanyanAppId == null || shanyanAppId.isEmpty()) {
            DataCenter.getInstance().setShanyanHelper(null);
            return;
        }
        // If the helper's init fails later, this listener removes it from DataCenter, so later
        // logins open the login page instead.
        ShanyanHelper shanyan = new ShanyanHelper(application, shanyanAppId, false, weChat,
                new IShanYanInitListener() {
                    @Override
                    public void onFail() {
                        DataCenter.getInstance().setShanyanHelper(null);
                    }
                });
        // Passes whether the Douyin login init succeeded.
        shanyan.isShowDy(douyin);
        DataCenter.getInstance().setShanyanHelper(shanyan);
    }

    public void login() {
        XoSDK.getInstance().login();
    }

    /** Ends the session (the host hears the logout) and starts a new login. */
    public void switchLogin() {
        // onSwitchAccount clears the session, closes the SDK pages and tells the host onLogout
        // before the new login starts.
        XoCore.getInstance().onSwitchAccount();
        login();
    }

    public void logout() {
        // Same call as switchLogin but without the new login. The host hears onLogout through the
        // callback set in initSDK.
        XoCore.getInstance().onSwitchAccount();
    }

    /** Asks the player to confirm; confirming tells the host to exit. */
    public void exitSDK() {
        // Cancelling does nothing, so only a confirmation reaches the host.
        XtDialog.show(host().getActivity(), "确定退出游戏吗？", new XtDialog.XtDialogCallback() {
            @Override
            public void onComfirm() {
                host().onExit();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /** Reports the role to the server and the tracking engine. */
    public void submitExtraData(UserExtraData data) {
        // Each field goes both into the form posted to Api.ROLE and into the tracking event's JSON
        // object.
        Map<String, String> form = new HashMap<>();
        form.put("dataType", String.valueOf(data.getDataType()));
        form.put("roleId", data.getRoleId());
        form.put("roleName", data.getRoleName());
        form.put("roleLevel", data.getRoleLevel());
        form.put("serverId", data.getServerId());
        form.put("serverName", data.getServerName());
        Api.post(Api.ROLE, form, new HttpListener() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                // Only failures are overridden, and nothing about the role submission is reported
                // to the host.
                super.onHttpFailure(code, errorMsg, false);
            }
        });
        // The event name carries the data type, so each kind of role report is tracked separately.
        // For example, type 3 gives sdk_role_3.
        UploadTrackSdk.logEvent(host().getActivity(), "sdk_role_" + data.getDataType(), new JSONObject(form));
        if (UploadTrackSdk.getTracker() != null) {
            UploadTrackSdk.getTracker().flush();
        }
    }

    /** Creates the order on the server, then pays through Alipay; the host hears the result code and the order id. */
    public void pay(PayParams payParams) {
        Map<String, String> form = new HashMap<>();
        form.put("productId", payParams.getProductId());
        form.put("productName", payParams.getProductName());
        form.put("price", String.valueOf(payParams.getPrice()));
        form.put("roleId", payParams.getRoleId());
        form.put("serverId", payParams.getServerId());
        form.put("extension", payParams.getExtension());
        // The host gets one of three outcomes. It receives the Alipay result code with the order
        // id, the server's failure code with a null order id, or -1 with a null order id on an
        // exception.
        Api.post(Api.PAY_ORDER, form, new HttpListener() {
            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                // A response missing data, orderId or payUrl throws JSONException here, before any
                // pay result is sent from this method.
                JSONObject order = json.getJSONObject("data");
                // Final so the Alipay listener can report the same order id.
                final String orderId = order.getString("orderId");
                boolean taken = ApiMiddle.getInstance().purchase(host().getActivity(), order.getString("payUrl"),
                        new IPurchaseAlipayListener() {
                            @Override
                            public void onPayResult(String returnUrl, String resultCode) {
                                host().onPayResult(resultCode, orderId);
                            }
                        });
                // When purchase returns false, the host is told -1 together with the order id.
                if (!taken) {
                    host().onPayResult("-1", orderId);
                }
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                super.onHttpFailure(code, errorMsg);
                // No order id exists at this point, so null is sent along with the server's code
                // as the result code.
                host().onPayResult(code, null);
            }

            @Override
            public void onHttpException(String errorMsg) {
                super.onHttpException(errorMsg);
                host().onPayResult("-1", null);
            }
        });
    }

    /** Shares the mini-program card with the player's xyid through WeChat; the host hears the result. */
    public void shareMiniProgram(Map<String, String> params) {
        // Writes into the caller's map, so that map must be mutable. With no logged-in user the
        // xyid value is null.
        params.put("xyid", DataCenter.getInstance().getXyid());
        ApiMiddle.getInstance().shareMiniProgram(params, new IShareWxListener() {
            @Override
            public void onShareCallback(boolean isSuccessful) {
                host().onShareResult(isSuccessful);
            }
        });
    }
}
