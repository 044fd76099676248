/*
 * Process-wide singleton holding the user centre's shared state. XoSDK.init fills in the
 * application, activity, app id, init config, addresses and flags. XoCore sets and clears the
 * session fields, and the pages and plug-ins read everything through getters. Null stands for "not
 * set", and derived getters such as getXyid, getToken and the bind getters return null when their
 * source object is absent. runOnMainThread lets callers on any thread hand work to the UI thread.
 */
package com.talvirio.center.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.talvirio.center.sdk.bean.AccountBean;
import com.talvirio.center.sdk.bean.EnumType;
import com.talvirio.center.sdk.bean.InitConfig;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.listener.IreceptionDeskListener;
import com.talvirio.center.sdk.listener.PhoneVerifyListener;
import com.talvirio.center.sdk.mvp.inter.IPhoneManage;
import com.talvirio.center.sdk.mvp.inter.IRealNameVerify;
import com.talvirio.center.sdk.utils.ScreenOrientationUtil;
import com.talvirio.common.logic.shanyan.ShanyanHelper;
import com.talvirio.plugin_framework.beab.ConfigureBean;
import com.talvirio.plugin_framework.beab.SobotCustomerBean;

import org.json.JSONArray;

/**
 * 用户中心的会话与配置：当前用户、登录方式、初始化配置、防沉迷配置、各页面回调、一键登录插件与各类地址。
 */
public class DataCenter {
    private static final DataCenter INSTANCE = new DataCenter();

    /**
     * Public and also settable through setSobotCustomerBean; it is null until then.
     */
    public SobotCustomerBean customerBean;
    /** The size, in dp, of the pages shown as dialogs in landscape. */
    public int windowWidth = 380;
    /**
     * Paired with windowWidth, giving 380 by 320 dp by default.
     */
    public int windowHeight = 320;

    /**
     * Bound to the main looper when the singleton is created, so posted runnables run on the UI
     * thread whichever thread posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application application;
    private Activity gameMainActivity;
    private String appId;
    private InitConfig initConfig;
    private ConfigureBean configureBean;
    private UserBean currUserBean;
    private EnumType.Cache enumTypeCache;
    private AccountBean accountBean;
    private JSONArray jsonMobileAccountList;
    private boolean logined;
    private boolean realNameVerify;
    private PhoneVerifyListener phoneVerifyListener;
    private IPhoneManage changePhoneListener;
    private ShanyanHelper shanyanHelper;
    private String memberServiceUrl;
    private String netYuUrl;
    private String qqGroupKey;
    private String agreementUrl;
    private String privacyAgreement;
    private boolean dalmetroSdk = true;
    private boolean showCustomer;
    private String weChatFirst;
    private IreceptionDeskListener receptionDeskListener;

    public static DataCenter getInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once; the runnable runs later, after work already queued on the main thread.
     */
    public void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * The delay is in milliseconds from now.
     */
    public void runOnMainThread(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Activity getGameMainActivity() {
        return gameMainActivity;
    }

    /**
     * This is the activity the user centre uses for its toasts and pages. XoSDK.init replaces it
     * on each call.
     */
    public void setGameMainActivity(Activity gameMainActivity) {
        this.gameMainActivity = gameMainActivity;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public InitConfig getInitConfig() {
        return initConfig;
    }

    /**
     * XoSDK.init sets this to null before its request and to the parsed config on success, so null
     * means "not initialised". XoSDK.login and isShowXyLogo both check for it.
     */
    public void setInitConfig(InitConfig initConfig) {
        this.initConfig = initConfig;
    }

    public ConfigureBean getConfigureBean() {
        return configureBean;
    }

    public void setConfigureBean(ConfigureBean configureBean) {
        this.configureBean = configureBean;
    }

    public UserBean getCurrUserBean() {
        return currUserBean;
    }

    /**
     * XoCore.onSwitchAccount clears it, and getXyid and getToken read through this reference.
     */
    public void setCurrUserBean(UserBean currUserBean) {
        this.currUserBean = currUserBean;
    }

    /**
     * Null both when no user is set and when the user has no xyid. shareMiniProgram puts this
     * value into its share params.
     */
    public String getXyid() {
        return currUserBean == null ? null : currUserBean.getXyid();
    }

    public String getToken() {
        return currUserBean == null ? null : currUserBean.getToken();
    }

    public EnumType.Cache getEnumTypeCache() {
        return enumTypeCache;
    }

    public void setEnumTypeCache(EnumType.Cache enumTypeCache) {
        this.enumTypeCache = enumTypeCache;
    }

    public void setAccountBean(AccountBean accountBean) {
        this.accountBean = accountBean;
    }

    /**
     * The three bind getters return null when there is no account bean. Otherwise they return the
     * bean's field, which may itself be null.
     */
    public AccountBean.BindData getBindMobile() {
        return accountBean == null ? null : accountBean.mobile;
    }

    public AccountBean.BindData getBindEmail() {
        return accountBean == null ? null : accountBean.email;
    }

    public AccountBean.BindData getBindWeixin() {
        return accountBean == null ? null : accountBean.weixin;
    }

    public JSONArray getJsonMobileAccountList() {
        return jsonMobileAccountList;
    }

    public void setJsonMobileAccountList(JSONArray jsonMobileAccountList) {
        this.jsonMobileAccountList = jsonMobileAccountList;
    }

    /**
     * XoCore sets this true when a login finishes and false on an account switch.
     */
    public void setLogined(boolean logined) {
        this.logined = logined;
    }

    public boolean isRealNameVerify() {
        return realNameVerify;
    }

    /**
     * onSwitchAccount resets this to false together with the current user.
     */
    public void setRealNameVerify(boolean realNameVerify) {
        this.realNameVerify = realNameVerify;
    }

    public PhoneVerifyListener getPhoneVerifyListener() {
        return phoneVerifyListener;
    }

    public void setPhoneVerifyListener(PhoneVerifyListener phoneVerifyListener) {
        this.phoneVerifyListener = phoneVerifyListener;
    }

    public IPhoneManage getChangePhoneListener() {
        return changePhoneListener;
    }

    public void setChangePhoneListener(IPhoneManage changePhoneListener) {
        this.changePhoneListener = changePhoneListener;
    }

    /** No page registers a real-name listener; the presenters skip a null one. */
    public IRealNameVerify getRealNameVerifyListener() {
        return null;
    }

    public ShanyanHelper getShanyanHelper() {
        return shanyanHelper;
    }

    /**
     * The channel plug-in sets a helper after a successful init, or null when one-click login is
     * off or its init failed. XoSDK.login chooses its path on whether this is null.
     */
    public void setShanyanHelper(ShanyanHelper shanyanHelper) {
        this.shanyanHelper = shanyanHelper;
    }

    public void setSobotCustomerBean(SobotCustomerBean customerBean) {
        this.customerBean = customerBean;
    }

    public String getMemberServiceUrl() {
        return memberServiceUrl;
    }

    public String getNetYuUrl() {
        return netYuUrl;
    }

    public String getQQGroupKey() {
        return qqGroupKey;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public String getPrivacyAgreement() {
        return privacyAgreement;
    }

    /** Sets the addresses and keys the centre's pages open. */
    public void setUrls(String memberServiceUrl, String netYuUrl, String qqGroupKey, String agreementUrl, String privacyAgreement) {
        this.memberServiceUrl = memberServiceUrl;
        this.netYuUrl = netYuUrl;
        this.qqGroupKey = qqGroupKey;
        this.agreementUrl = agreementUrl;
        this.privacyAgreement = privacyAgreement;
    }

    /**
     * The field starts true and has no setter, so this returns true.
     */
    public boolean isDalmetroSdk() {
        return dalmetroSdk;
    }

    public boolean isShowCustomer() {
        return showCustomer;
    }

    public void setShowCustomer(boolean showCustomer) {
        this.showCustomer = showCustomer;
    }

    /** The init config's logo switch (shown until the config arrives). */
    public boolean isShowXyLogo() {
        // init resets the config to null, so a failed init also leaves the logo shown.
        return initConfig == null || initConfig.isShowLogo();
    }

    /** "1" when the WeChat login page comes first, another value (or null) otherwise. */
    public String isWeChatFirst() {
        return weChatFirst;
    }

    public void setWeChatFirst(String weChatFirst) {
        // XoSDK.init stores the raw string, which is null when the server omits the key.
        this.weChatFirst = weChatFirst;
    }

    /**
     * Delegates to ScreenOrientationUtil; DataCenter keeps no orientation state.
     */
    public boolean isLandscape(Activity activity) {
        return ScreenOrientationUtil.isLandscape(activity);
    }

    public void setIreceptionDeskListener(IreceptionDeskListener listener) {
        this.receptionDeskListener = listener;
    }
}
