/*
 * Holds the shared log tag, the parameter-map keys and the integer result codes that callers of
 * the one-tap login layer use to read outcomes.
 */
package com.talvirio.plugin_framework;

public class ShanyanConsts {
    public static final String TAG = "GsdkShanyan";
    public static final String PARAN_KEY_HIDDEN = "is_call_hidden";
    public static final String PARAM_KEY_USER_AGREEMENT_URL = "user_agreement_url";
    public static final String PARAM_KEY_PRIVACY_POLICY_URL = "privacy_policy_url";
    public static final String PARAM_KEY_AGREE_PRIVACY = "is_agreep_rivacy";

    /**
     * The codes run from 100 to 106 and each is distinct, so a listener can switch on them; 100 is
     * the only success value.
     */
    public static final int CODE_SUC_LOGIN = 100;   //闪验登录成功
    public static final int CODE_CLICK_OTHER_LOGIN = 101;   //闪验登录，点击其他方式登录
    public static final int CODE_INIT_FAIL = 102;   //SDK初始化失败
    public static final int CODE_PULL_SHANYAN_FAIL = 103;   //预取号失败，无法拉取闪验
    public static final int CODE_CLICK_ACCOUNT_LOGIN = 104; //闪验登录，点击账号密码登录
    public static final int CODE_CLICK_WEIXIN_LOGIN = 105;  //闪验登录，点击微信登录
    public static final int CODE_CLICK_DOUYIN_LOGIN = 106;  //闪验登录，点击抖音登录
}
