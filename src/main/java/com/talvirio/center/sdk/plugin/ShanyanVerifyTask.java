/*
 * Drives the Shanyan one-tap phone login. quickLogin opens the auth page through the ShanyanHelper
 * in DataCenter and routes each result code to the PhoneVerifyListener, to the account-login page,
 * or to WeChat or Douyin login. A non-empty token goes to onMobileAccountList, which asks the
 * server for the accounts bound to the phone. One account continues to onTokenLogin, while several
 * are stored in DataCenter and shown on the account-list page. The static CONFIG_ENUM is shared
 * state: isNeedDoLandSpace writes it and quickLogin reads it. The deprecated pair
 * shanyanLoginSuccess and quickLoginSuccess instead reports the token to a fixed endpoint.
 */
package com.talvirio.center.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.selromex.shanyan.ConfigEnum;
import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.XoSDK;
import com.talvirio.center.sdk.bean.EnumType;
import com.talvirio.center.sdk.bean.InitConfig;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.listener.IWxLoginCallback;
import com.talvirio.center.sdk.listener.PhoneVerifyListener;
import com.talvirio.center.sdk.mvp.model.AccountLoginRegisterModel;
import com.talvirio.center.sdk.mvp.ui.activity.CrustFragmentActivity;
import com.talvirio.center.sdk.mvp.ui.activity.SdkActivityManager;
import com.talvirio.center.sdk.mvp.ui.fragment.login.MobileAccountListFragment;
import com.talvirio.center.sdk.task.DyLoginTask;
import com.talvirio.center.sdk.task.ShanyanLoginTask;
import com.talvirio.center.sdk.task.WxAuthTackle;
import com.talvirio.center.sdk.utils.ScreenOrientationUtil;
import com.talvirio.common.Ut;
import com.talvirio.common.inter.IAuthWXListener;
import com.talvirio.common.inter.IOtherLoginListener;
import com.talvirio.common.logic.ApiMiddle;
import com.talvirio.common.logic.shanyan.ShanyanHelper;
import com.talvirio.common.logic.ui.ShowUt;
import com.talvirio.common.logic.ui.WebViewUt;
import com.talvirio.common.utils.StringUtil;
import com.talvirio.common.utils.XHHDLogger;
import com.talvirio.plugin_framework.ShanyanConsts;
import com.talvirio.plugin_framework.callback.IShanyanListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证类
 *
 */
public class ShanyanVerifyTask {
    /**
     * Set to the activity passed to the latest quickLogin call.
     */
    private static Context mcontext;

    /**
     * 授权页配置类型
     */
    private static int CONFIG_ENUM = ConfigEnum.CONFIG_DIALOGV2_DIALOGV2;


    /**
     * 闪验快速登录
     *
     * @param activity       activity
     * @param verifyListener 快速登陆监听
     */
    public static void quickLogin(Activity activity, PhoneVerifyListener verifyListener) {
        mcontext = activity;
        ShanyanHelper shanyanHelper = DataCenter.getInstance().getShanyanHelper();

        // Without a helper in DataCenter the call returns at once, and the listener receives no
        // callback.
        if (shanyanHelper == null) {
            return;
        }

        final InitConfig initConfig = DataCenter.getInstance().getInitConfig();
        // Applies the init config's logo flag to the helper before openLoginAuth is called.
        shanyanHelper.setShowLogo(initConfig.isShowLogo());
        HashMap<String, String> configMaps = new HashMap<>();

        //用户是否已同意隐私协议
        final boolean isAgreePrivacy = Ut.getBoolParam(activity, "center_agree_privacy", false);
        // The consent entry is always the literal string "false" here. The stored consent in
        // isAgreePrivacy is used only when agreement is reported on the account-login and
        // other-login paths.
        configMaps.put("is_agreep_rivacy", "false");
        // The agreement and privacy-policy URLs come from DataCenter and travel in the same map
        // under fixed keys.
        configMaps.put("user_agreement_url", DataCenter.getInstance().getAgreementUrl());
        configMaps.put("privacy_policy_url", DataCenter.getInstance().getPrivacyAgreement());
        // CONFIG_ENUM is read at call time. It is the V2 dialog until isNeedDoLandSpace runs, which
        // sets it to the dialog or the full-screen mode for every later call.
        shanyanHelper.openLoginAuth(activity, DataCenter.getInstance().isDalmetroSdk(), CONFIG_ENUM, configMaps, new IShanyanListener() {
            @Override
            public void onOpenLogin(boolean isSuccessful, String result) {
                // Relays to the listener whether the auth page opened, together with the helper's
                // result text.
                verifyListener.showShanyan(isSuccessful, result);
                XHHDLogger.getInstance().d("onOpenLogin_result:" + result);

            }

            @Override
            public void onShanyanResult(int resultCode, boolean isSuccessful, String token, String error) {
                // Dispatches on the helper's result code. Codes not listed here fall out of the
                // switch with no action.
                switch (resultCode) {
                    /*
                     * 获取闪验一键登录token
                     */
                    case ShanyanConsts.CODE_SUC_LOGIN:
                        // Reaching the token step reports agreement as checked before the token is
                        // examined.
                        XoSDK.getInstance().onCheckedAgreement(true);

                        // When the token is empty, failure is reported without closing the auth
                        // page.
                        if (StringUtil.isStringEmpty(token)) {
                            verifyListener.quickLoginFail(false, true, error);
                            XHHDLogger.getInstance().d("获取闪验token失败 : ");
                        } else {
                            XHHDLogger.getInstance().d("获取闪验token成功");

                            // A non-empty token starts the server lookup of the phone's accounts.
                            // The listener then hears success or failure from that request.
                            onMobileAccountList(token, verifyListener);
                        }

                        break;
                    /**
                     * 切换其他登录方式和返回
                     */
                    case ShanyanConsts.CODE_CLICK_OTHER_LOGIN:
                    // Switching to another login and failing to pull up the page are handled the
                    // same way. Both close the auth activity first, then report failure through
                    // doOtherLogin.
                    case ShanyanConsts.CODE_PULL_SHANYAN_FAIL:
                        shanyanHelper.finishAuthActivity();
                        doOtherLogin(error, verifyListener, isAgreePrivacy);
                        break;
                    case ShanyanConsts.CODE_INIT_FAIL:
                        // An init failure reports failure without finishing the auth activity.
                        verifyListener.quickLoginFail(false, true, error);
                        break;

                    case ShanyanConsts.CODE_CLICK_ACCOUNT_LOGIN:
                        // Opens the account-login page over the game's main activity and leaves
                        // the auth page open. Agreement is reported as checked if either the page
                        // checkbox or the stored consent is set.
                        Intent intent = new Intent(DataCenter.getInstance().getGameMainActivity(), CrustFragmentActivity.class);
                        intent.putExtra(CrustFragmentActivity.FRAGMENT_TYPE, CrustFragmentActivity.PAGE_ACCOUNT_LOGIN);
                        DataCenter.getInstance().getGameMainActivity().startActivity(intent);

                        final boolean isChecked = shanyanHelper.isChecked();
                        XoSDK.getInstance().onCheckedAgreement(isChecked || isAgreePrivacy);
                        break;
                    /**
                     * 微信登录
                     */
                    case ShanyanConsts.CODE_CLICK_WEIXIN_LOGIN:
                        final boolean isCheckedWX = shanyanHelper.isChecked();
                        // If the checkbox is not ticked, a toast asks for agreement and the return
                        // leaves onShanyanResult, so WeChat login is not started.
                        if (!isCheckedWX) {
                            Toast.makeText(activity.getApplication(), "请同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ApiMiddle.getInstance().sendLogin(new IAuthWXListener() {
                            @Override
                            public void onAuthCallback(int authCode, JSONObject authResult) {
                                // Only auth code 0 proceeds; any other code is dropped with no
                                // message. After WxAuthTackle succeeds, the auth page and every
                                // SDK activity are closed.
                                if (authCode == 0) {
                                    WxAuthTackle wxAuthTackle = new WxAuthTackle();
                                    wxAuthTackle.onWxTackle(authResult, new IWxLoginCallback() {
                                        @Override
                                        public void onSuccess() {
                                            shanyanHelper.finishAuthActivity();
                                            SdkActivityManager.getInstance().deleteAllActivity();
                                        }
                                    });
                                }
                            }
                        });
                        break;
                    /**
                     * 抖音登录
                     */
                    case ShanyanConsts.CODE_CLICK_DOUYIN_LOGIN:
                        // Douyin login uses the same checkbox rule as WeChat.
                        final boolean isCheckedDY = shanyanHelper.isChecked();
                        if (!isCheckedDY) {
                            Toast.makeText(activity.getApplication(), "请同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        ApiMiddle.getInstance().openDouYinLogin(activity, new IOtherLoginListener() {
                            @Override
                            public void success(JSONObject result) {
                                // DyLoginTask receives the Douyin result and, on success, the auth
                                // page and every SDK activity are closed.
                                DyLoginTask dyLoginTask = new DyLoginTask();
                                dyLoginTask.dyLogin(result, new IWxLoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        shanyanHelper.finishAuthActivity();
                                        SdkActivityManager.getInstance().deleteAllActivity();
                                    }
                                });
                            }

                            @Override
                            public void failed(int resultCode, String msg) {
                                // The failure message is shown as a toast posted through
                                // runOnMainThread, not directly from the callback.
                                DataCenter.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ShowUt.makeToast(activity, msg);
                                    }
                                });
                            }
                        });
                        break;
                }

            }

            /**
             * 打开客服页面
             */
            @Override
            public void onContactCustomService() {
                // Opens the customer-service web page on the game's main activity, using the URL
                // held in DataCenter.
                WebViewUt.oPenNetYu(DataCenter.getInstance().getGameMainActivity(), DataCenter.getInstance().getNetYuUrl());
            }

            @Override
            public void onClickAction(int action, int code, String msg) {

            }

        }, DataCenter.getInstance().isShowCustomer());
    }


    /**
     * 根据横竖屏设置授权页配置类型
     */
    static Boolean isNeedDoLandSpace(Context activity) {
        // This method has a side effect: it overwrites the static CONFIG_ENUM used by all later
        // quickLogin calls, with the dialog mode for landscape and the full-screen mode for
        // portrait.
        if (ScreenOrientationUtil.isLandscape(activity)) {
            //判断是横屏
            CONFIG_ENUM = ConfigEnum.CONFIG_Dialog_Dialog;
            // Landscape returns true; portrait falls through to return false.
            return true;
        } else {
            CONFIG_ENUM = ConfigEnum.CONFIG_FULL_Dialog;
        }

        return false;
    }

    /**
     * 切换方式和返回做相同处理
     *
     * @param error          错误信息
     * @param verifyListener verify的回调信息
     */
    private static void doOtherLogin(String error, PhoneVerifyListener verifyListener, final boolean isAgreePrivacy) {
        // Reports failure with both flags false. Every other quickLoginFail call in this class
        // passes true as the second flag.
        verifyListener.quickLoginFail(false, false, error);
        ShanyanHelper shanyanHelper = DataCenter.getInstance().getShanyanHelper();
        // Agreement is read again from the helper in DataCenter. If that helper is null, only the
        // failure above is reported.
        if (shanyanHelper != null) {
            final boolean isChecked = shanyanHelper.isChecked();
            XoSDK.getInstance().onCheckedAgreement(isChecked || isAgreePrivacy);
        }
    }



    /**
     * 闪验一键登录成功用token上报给服务器
     * <p>
     * code  0闪验失败
     */
    @Deprecated
    private static void shanyanLoginSuccess(final String token, final PhoneVerifyListener verifyListener) {
        // Sends the token to the fixed SHANYAN_QUICK_LOGIN endpoint.
        final String url = Api.SHANYAN_QUICK_LOGIN;
        ShanyanLoginTask shanyanLoginTask = new ShanyanLoginTask();
        shanyanLoginTask.quickLogin(url, token, new HttpListener() {
            @Override
            public void onHttpStart() {

            }

            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                // quickLoginSuc is called before the response is parsed, so a failure from
                // quickLoginSuccess can follow a success callback.
                verifyListener.quickLoginSuc();
                quickLoginSuccess(url, token, code, json, msg, verifyListener);
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                // An HTTP failure or exception reports failure with both flags true and the
                // server's message.
                verifyListener.quickLoginFail(true, true, errorMsg);
            }

            @Override
            public void onHttpException(String errorMsg) {
                verifyListener.quickLoginFail(true, true, errorMsg);
            }
        });
    }

    @Deprecated
    private static void quickLoginSuccess(String url, String token, String code, JSONObject json, String msg, PhoneVerifyListener verifyListener) throws JSONException {
        // Any code other than "0" counts as verified; "0" reports failure along with the server
        // message.
        if (!"0".equals(code)) {
            // 验证成功
            AccountLoginRegisterModel accountLoginRegisterModel = new AccountLoginRegisterModel();

            // Builds the extension JSON from the type tag and the token. It is handed on only in
            // the code "2" branch, where the account-list page is opened.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "PHONE_VERIFY_SHANYAN");
            jsonObject.put("flashToken", token);
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                String mobileNumber = data.optString("mobile");
                // Only code "2" with a non-empty phoneList opens the account list. A missing or
                // empty list falls through to a direct login with data.
                if ("2".equals(code)) {
                    // 2闪验登录手机号匹配多个账号
                    JSONArray jsonArray = data.optJSONArray("phoneList");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // 保存手机号账号列表
                        DataCenter.getInstance().setJsonMobileAccountList(jsonArray);

                        // The list and the listener are stored in DataCenter, then the
                        // account-list page opens on the top activity with an empty
                        // mobile_account_list extra. The return skips the direct login below.
                        Intent intent = new Intent(SdkActivityManager.getInstance().getTopActivity(), CrustFragmentActivity.class);
                        intent.putExtra("extension", jsonObject.toString());
                        intent.putExtra("mobile_account_list", "");
                        intent.putExtra("mobile", mobileNumber);
                        intent.putExtra(MobileAccountListFragment.TYPE, MobileAccountListFragment.SHANYAN);
                        intent.putExtra(CrustFragmentActivity.FRAGMENT_TYPE, CrustFragmentActivity.PAGE_MOBILE_ACCOUNT_LIST);
                        DataCenter.getInstance().setPhoneVerifyListener(verifyListener);
                        SdkActivityManager.getInstance().getTopActivity().startActivity(intent);
                        return;
                    }
                }
                try {
                    // Direct login with the data object and the mobile number. Any exception is
                    // reported as a failure with its text.
                    accountLoginRegisterModel.mobileLoginSucHandle(data, EnumType.UCTaskType.LOGIN, mobileNumber, EnumType.Cache.PHONE_TYPE);
                } catch (Exception e) {
                    e.printStackTrace();
                    verifyListener.quickLoginFail(true, true, e.toString());
                }
            } else {
                verifyListener.quickLoginFail(true, true, "服务器校验闪验，返回data为空，已上报闪验成功");
            }
        } else {
            // 验证失败
            verifyListener.quickLoginFail(true, true, "服务器校验闪验失败：" + msg);
        }
    }

    /**
     * 向服务器获取手机号绑定的账号列表
     */
    private static void onMobileAccountList(String url, final PhoneVerifyListener verifyListener) {
        // Called with the Shanyan token as its url parameter. That token is forwarded as the
        // second argument, with an empty first argument and the fixed message name MOBTECH.
        final String messageName = "MOBTECH";
        final AccountLoginRegisterModel accountLoginRegisterModel = new AccountLoginRegisterModel();
        accountLoginRegisterModel.onMobileAccountList("", url, messageName, new HttpListener() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                // A null body reports failure before quickLoginSuc is reached, so on this path the
                // listener hears only the failure.
                if (json == null) {
                    verifyListener.quickLoginFail(true, true, "服务器校验闪验，返回json为空，已上报闪验成功");
                    return;
                }
                // Success is reported as soon as a body exists, before the accounts are examined,
                // so a failure callback can still follow it.
                verifyListener.quickLoginSuc();
                try {
                    JSONArray data = json.optJSONArray("data");
                    if (data != null) {
                        // Exactly one account logs in directly. Several accounts are stored and
                        // open the account list, prefilled with the first entry's mobile. An empty
                        // array leads to no further callback.
                        if (data.length() == 1) {
                            // 登录
                            JSONObject jsonObject = data.optJSONObject(0);
                            // If the single entry is not an object, the resulting exception is
                            // caught below and reported as failure. An empty token or xyid stops
                            // onTokenLogin with only a log line.
                            onTokenLogin(jsonObject.optString("token"), jsonObject.optString("xyid"), jsonObject.optString("mobile"));
                        } else if (data.length() > 1) {
                            DataCenter.getInstance().setJsonMobileAccountList(data);
                            // 跳转
                            JSONObject jsonObject = data.optJSONObject(0);
                            Intent intent = new Intent(SdkActivityManager.getInstance().getTopActivity(), CrustFragmentActivity.class);
                            intent.putExtra("mobile", jsonObject.optString("mobile"));
                            intent.putExtra(MobileAccountListFragment.TYPE, MobileAccountListFragment.SHANYAN);
                            intent.putExtra(CrustFragmentActivity.FRAGMENT_TYPE, CrustFragmentActivity.PAGE_MOBILE_ACCOUNT_LIST);
                            // The listener is stored in DataCenter before the account-list page
                            // starts on the top activity.
                            DataCenter.getInstance().setPhoneVerifyListener(verifyListener);
                            SdkActivityManager.getInstance().getTopActivity().startActivity(intent);
                        }
                    } else {
                        verifyListener.quickLoginFail(true, true, "服务器校验闪验，返回data为空，已上报闪验成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    verifyListener.quickLoginFail(true, true, e.toString());
                }
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                super.onHttpFailure(code, errorMsg);
                // A transport failure or exception reports failure with both flags true after the
                // base handler runs.
                verifyListener.quickLoginFail(true, true, errorMsg);
            }

            @Override
            public void onHttpException(String errorMsg) {
                super.onHttpException(errorMsg);
                verifyListener.quickLoginFail(true, true, errorMsg);
            }
        });
    }


    /**
     * 快速登录接口
     *
     * @param token {@link #onMobileAccountList}
     * @param xyid  {@link #onMobileAccountList}
     * @param moblie 手机号
     */
    private static void onTokenLogin(String token, String xyid, final String moblie) {
        // Both token and xyid are required. If either is empty, the login stops here with only a
        // log line and no callback.
        if (StringUtil.isStringEmpty(token) || StringUtil.isStringEmpty(xyid)) {
            XHHDLogger.getInstance().d("接口返回的token、xyid 为空");
            return;
        }
        final AccountLoginRegisterModel accountLoginRegisterModel = new AccountLoginRegisterModel();
        accountLoginRegisterModel.onTokenLogin(token, xyid, new HttpListener() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    // A missing data object is routed to this listener's own onHttpFailure with
                    // code "-1", which only calls the base handler.
                    onHttpFailure("-1", "server exception");
                    return;
                }
                try {
                    // Passes the data, the mobile number from the account list and the phone cache
                    // type to mobileLoginSucHandle.
                    accountLoginRegisterModel.mobileLoginSucHandle(data, EnumType.UCTaskType.LOGIN, moblie, EnumType.Cache.PHONE_TYPE);
                } catch (Exception e) {
                    // Errors while handling login data take the failure path, as a missing data
                    // object does.
                    e.printStackTrace();
                    onHttpFailure("-1", "server exception");
                }
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                // Failure and exception are left entirely to the base HttpListener. This request
                // never reaches the PhoneVerifyListener.
                super.onHttpFailure(code, errorMsg);
            }

            @Override
            public void onHttpException(String errorMsg) {
                super.onHttpException(errorMsg);
            }
        });
    }

}
