/*
 * Adapts the Shanyan one-key login SDK to IMiddleShanYan. Each init variant configures the SDK
 * singleton, and its callback marks the manager initialized and pre-fetches the phone number.
 * openLoginAuth checks the agreement URLs, shows a loading dialog, and builds the two UI configs
 * through ConfigUtils according to a ConfigEnum code. It then opens the authorization page and
 * forwards open, token and click results to IShanyanListener. isWechat, isShowLogo and isShowDy
 * are read when the configs are built, so they must be set before openLoginAuth.
 */
package com.selromex.shanyan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.talvirio.common.utils.XHHDLogger;
import com.talvirio.plugin_framework.Middle.IMiddleShanYan;
import com.talvirio.plugin_framework.ShanyanConsts;
import com.talvirio.plugin_framework.callback.IShanYanInitListener;
import com.talvirio.plugin_framework.callback.IShanyanListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShanyanManager extends IMiddleShanYan {
    /**
     * Gates getPhoneInfo, openLoginAuth and finishAuthActivity; only init callbacks set it, so it
     * stays false until the SDK reports back.
     */
    private boolean isInit = false;
    /**
     * Only the deprecated init(Context, String) stores the SDK message here, so after the other
     * variants openLoginAuth reports an empty string with CODE_INIT_FAIL.
     */
    private String initResult = "";


    /**
     * Mirrors the privacy checkbox as reported by the action listener (action 2), and is returned
     * by isChecked.
     */
    private boolean isChecked = false;
    private boolean isShowDy = false;

    /**
     * Stays false until a non-deprecated init sets it; the config builders read it.
     */
    private boolean isWechat;
    private boolean isShowLogo = true;


    /**
     * This variant marks isInit and pre-fetches whatever code the SDK returns, and it passes a
     * null listener, so a failed pre-fetch is only logged.
     */
    @Deprecated
    public void init(Context context, String shanYanAppId) {
        // Every init variant here sets SDK debug mode and turns off the same five enable switches
        // before calling the SDK's init.
        OneKeyLoginManager.getInstance().setDebug(false);
        OneKeyLoginManager.getInstance().getIEnable(false);
        OneKeyLoginManager.getInstance().getImEnable(false);
        OneKeyLoginManager.getInstance().getSinbEnable(false);
        OneKeyLoginManager.getInstance().getSiEnable(false);
        OneKeyLoginManager.getInstance().getMaEnable(false);
        OneKeyLoginManager.getInstance().init(context, shanYanAppId, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                isInit = true;
                initResult = result;
                Log.i("GsdkShanyan", "初始化0： code==" + code + "   result==" + result);
                getPhoneInfo(null);
            }
        });
    }

    /**
     * Stores isWechat, then on callback treats codes 1014, 1019 and 1032 as failure and calls
     * onFail without setting isInit; listener must not be null.
     */
    @Override
    public void init(Application application, String shanyanAppId, boolean isDebug, boolean isWechat, final IShanYanInitListener listener) {
        this.isWechat = isWechat;
        OneKeyLoginManager.getInstance().setDebug(isDebug);
        OneKeyLoginManager.getInstance().getIEnable(false);
        OneKeyLoginManager.getInstance().getImEnable(false);
        OneKeyLoginManager.getInstance().getSinbEnable(false);
        OneKeyLoginManager.getInstance().getSiEnable(false);
        OneKeyLoginManager.getInstance().getMaEnable(false);
        OneKeyLoginManager.getInstance().init(application, shanyanAppId, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                Log.i("GsdkShanyan", "初始化1： code==" + code + "   result==" + result);
                // Example: code 1019 gives need false, so onFail runs and isInit stays false, and
                // a later openLoginAuth answers CODE_INIT_FAIL with an empty message; code 1022
                // gives true and pre-fetching starts with this listener.
                boolean need = isInitNeedAgain(code, result);
                XHHDLogger.getInstance().d("boolean_need:" + need);
                if (!need) {
                    listener.onFail();
                    return;
                }
                isInit = true;
                getPhoneInfo(listener);

            }
        });
    }

    /**
     * Behaves like the Application variant, but does not log the decision.
     */
    @Override
    public void init(Activity activity, String shanYanAppId, boolean isDebug, boolean isWechat, final IShanYanInitListener listener) {
        this.isWechat = isWechat;

        OneKeyLoginManager.getInstance().setDebug(isDebug);
        OneKeyLoginManager.getInstance().getIEnable(false);
        OneKeyLoginManager.getInstance().getImEnable(false);
        OneKeyLoginManager.getInstance().getSinbEnable(false);
        OneKeyLoginManager.getInstance().getSiEnable(false);
        OneKeyLoginManager.getInstance().getMaEnable(false);
        OneKeyLoginManager.getInstance().init(activity, shanYanAppId, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                Log.i("GsdkShanyan", "初始化2： code==" + code + "   result==" + result);
                boolean need = isInitNeedAgain(code, result);
                if (!need) {
                    listener.onFail();
                    return;
                }
                isInit = true;
                getPhoneInfo(listener);

            }
        });
    }

    /**
     * Only the CONFIG_DIALOGV2_DIALOGV2 branch of setAuthThemeConfig reads this flag.
     */
    @Override
    public void isShowDy(boolean isShowDy) {
        this.isShowDy = isShowDy;
    }

    /**
     * Debug is forced off and isWechat keeps its previous value.
     */
    @Deprecated
    public void init(Application context, String shanYanAppId, final IShanYanInitListener listener) {
        OneKeyLoginManager.getInstance().setDebug(false);
        OneKeyLoginManager.getInstance().getIEnable(false);
        OneKeyLoginManager.getInstance().getImEnable(false);
        OneKeyLoginManager.getInstance().getSinbEnable(false);
        OneKeyLoginManager.getInstance().getSiEnable(false);
        OneKeyLoginManager.getInstance().getMaEnable(false);
        OneKeyLoginManager.getInstance().init(context, shanYanAppId, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                Log.i("GsdkShanyan", "初始化3： code==" + code + "   result==" + result);
                boolean need = isInitNeedAgain(code, result);
                if (!need) {
                    listener.onFail();
                    return;
                }
                isInit = true;
                getPhoneInfo(listener);
            }
        });
    }


    /**
     * Does nothing before isInit is set. Code 1022 is treated as success, and success reaches the
     * listener through no call at all; any other code calls onFail, unless the listener is null,
     * in which case the result is only logged.
     */
    public void getPhoneInfo(final IShanYanInitListener listener) {
        if (!isInit) return;
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                Log.i("GsdkShanyan", "预取号： code==" + code + "   result==" + result);
                if (listener != null && code != 1022) {
                    listener.onFail();
                }
            }
        });
    }

    /**
     * The logo flag is read only when openLoginAuth builds the configs, so a change applies to the
     * next page opened.
     */
    @Override
    public void setShowLogo(boolean isShow) {
        this.isShowLogo = isShow;
    }

    @Override
    public void openLoginAuth(Activity context, boolean isDalmetroSdk, int configEnum, HashMap<String, String> paramMap, final IShanyanListener shanyanListener, boolean isShowCustomer) {

        // Missing agreement URLs end the call with only a log line; shanyanListener receives no
        // callback in that case.
        if (!isParamValid(paramMap)) {
            Log.i("GsdkShanyan", "闪验缺少必要参数，请检查。");
            return;
        }
        if (!isInit) {
            shanyanListener.onShanyanResult(ShanyanConsts.CODE_INIT_FAIL, false, "", initResult);
            return;
        }
        // The dialog is closed by whichever SDK callback arrives first, or else by its own
        // five-second timer.
        final ShanyanLoadingDialog loadingDialog = new ShanyanLoadingDialog(context);

        loadingDialog.show();
        // The theme configs are set before the page is opened; an unknown configEnum only logs an
        // error and the page still opens without a config from this call.
        setAuthThemeConfig(context, isDalmetroSdk, configEnum, paramMap, shanyanListener, isShowCustomer);
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                loadingDialog.dismiss();
                // 1000 means the page opened; any other code gets onOpenLogin(false) and then
                // onShanyanResult with CODE_PULL_SHANYAN_FAIL and the SDK message.
                if (1000 == code) {
                    shanyanListener.onOpenLogin(true, "成功");
                    Log.i("GsdkShanyan", "拉起授权页成功： _code==" + code + "   _result==" + result);
                } else {
                    shanyanListener.onOpenLogin(false, result);
                    Log.i("GsdkShanyan", "拉起授权页失败： _code==" + code + "   _result==" + result);
                    shanyanListener.onShanyanResult(ShanyanConsts.CODE_PULL_SHANYAN_FAIL, false, "", result);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int _code, String _result) {
                XHHDLogger.getInstance().d("闪验调用拉起授权页1");
                loadingDialog.dismiss();
                boolean isSuc = false;
                String token = "";
                // 1011 is the user going back from the page: it is reported as click action 10,
                // the page is closed, and no onShanyanResult follows.
                if (1011 == _code) {
                    Log.i("GsdkShanyan", "用户点击授权页返回： _code==" + _code + "   _result==" + _result);
                    shanyanListener.onClickAction(10, _code, _result);
                    finishAuthActivity();
                    return;
                }

                if (1000 == _code) {
                    isSuc = true;
                    Log.i("GsdkShanyan", "用户点击登录获取token成功： _code==" + _code + "   _result==" + _result);
                    try {
                        // With {"token":"abc"} the token becomes "abc"; a missing key gives ""
                        // while isSuc stays true, and malformed JSON sets isSuc false.
                        JSONObject jsonObject = new JSONObject(_result);
                        token = jsonObject.optString("token");
                    } catch (JSONException e) {
                        isSuc = false;
                        e.printStackTrace();
                    }
                } else {
                    isSuc = false;
                    Log.i("GsdkShanyan", "用户点击登录获取token失败： _code==" + _code + "   _result==" + _result);
                }

                // Every outcome other than 1011 arrives as code 100; only isSuc and token tell
                // success from failure, and a failure carries the SDK's result.
                shanyanListener.onShanyanResult(ShanyanConsts.CODE_SUC_LOGIN, isSuc, token, isSuc ? "闪验成功" : _result);
            }
        });
        // Registered on every openLoginAuth call; it replaces the SDK's action listener, updates
        // isChecked for action 2 (code 1 means checked), and forwards every action unchanged.
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int _action, int _code, String _result) {

                if (_action == 2) {
                    isChecked = _code == 1;
                }

                shanyanListener.onClickAction(_action, _code, _result);
            }
        });
    }

    public void removeAllListener() {
        OneKeyLoginManager.getInstance().removeAllListener();
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Only the presence of the keys is checked, so null or empty URL values still pass.
     */
    private boolean isParamValid(HashMap<String, String> paramMap) {
        if (paramMap == null) {
            return false;
        } else {
            return paramMap.containsKey("privacy_policy_url") &&
                    paramMap.containsKey("user_agreement_url");

        }
    }

    /**
     * Example: configEnum 2 builds getConfigDialogTomato twice and passes both; 1 pairs getConfigA
     * with that dialog config; 3 uses the V2 builder, the only one given isShowDy.
     */
    private void setAuthThemeConfig(Context context, boolean isDalmetroSdk, int configEnum, HashMap<String, String> paramMap, IShanyanListener shanyanListener, boolean isShowCustomer) {
        ShanYanUIConfig uiConfigV = null;
        ShanYanUIConfig uiConfigH = null;

        if (ConfigEnum.CONFIG_FULL_Dialog == configEnum) {
            uiConfigV = ConfigUtils.getConfigA(context, isWechat, isShowLogo, isDalmetroSdk, paramMap, shanyanListener);
            uiConfigH = ConfigUtils.getConfigDialogTomato(context, isShowLogo, isDalmetroSdk, paramMap, shanyanListener, isShowCustomer);
            OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfigV, uiConfigH);
        } else if (ConfigEnum.CONFIG_Dialog_Dialog == configEnum) {
            uiConfigV = ConfigUtils.getConfigDialogTomato(context, isShowLogo, isDalmetroSdk, paramMap, shanyanListener, isShowCustomer);
            uiConfigH = ConfigUtils.getConfigDialogTomato(context, isShowLogo, isDalmetroSdk, paramMap, shanyanListener, isShowCustomer);
            OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfigV, uiConfigH);
        } else if (ConfigEnum.CONFIG_DIALOGV2_DIALOGV2 == configEnum) {
            uiConfigV = ConfigUtils.getConfigDialogTomatoV2(context, isShowDy, isWechat, isShowLogo, isDalmetroSdk, paramMap, shanyanListener, isShowCustomer);
            uiConfigH = ConfigUtils.getConfigDialogTomatoV2(context, isShowDy, isWechat, isShowLogo, isDalmetroSdk, paramMap, shanyanListener, isShowCustomer);
            OneKeyLoginManager.getInstance().setAuthThemeConfig(uiConfigV, uiConfigH);

        } else {
            Log.e("GsdkShanyan", "闪验未知config配置类型");
        }


    }


    /**
     * Before init this is a no-op; the 1011 back-press path relies on it to close the page.
     */
    @Override
    public void finishAuthActivity() {
        if (!isInit) {
            return;
        }
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    /**
     * 判断初始化结果是否可用
     *
     * @param code   初始化结果码，1014、1019、1032 时返回 false，其余返回 true
     */
    private boolean isInitNeedAgain(int code, String result) {
        // The result string plays no part; a true return means init may go on.
        return !(code == 1014 || code == 1019 || code == 1032);
    }


}
