/*
 * Mutable holder for the current user, with no logic or validation. Every field starts as null or
 * 0 and keeps whatever its setter is given. DataCenter stores one as the current user, and XoCore
 * clears it on an account switch. On login success the channel plug-in passes its xyid and token
 * to the host.
 */
package com.talvirio.center.sdk.bean;

/**
 * 当前登录的用户（由登录接口的 data 解析）
 */
public class UserBean {
    private String xyid;
    private String token;
    private String account;
    private String regSource;
    private String verified;
    private String bindMobile;
    private String mobile;
    private String intactMobile;
    private String bindEmail;
    private String bindWeixin;
    private String weixin;
    private int type;
    /**
     * enumType and cacheType are stored separately, and no code here keeps them in step.
     */
    private EnumType.Cache enumType;
    private int cacheType;

    public String getXyid() {
        return xyid;
    }

    /**
     * A null or empty xyid is stored as-is, and DataCenter.getXyid returns it unchanged.
     */
    public void setXyid(String xyid) {
        this.xyid = xyid;
    }

    public String getToken() {
        return token;
    }

    /**
     * The token passed to the host on login success is read from here at that moment.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRegSource() {
        return regSource;
    }

    public void setRegSource(String regSource) {
        this.regSource = regSource;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIntactMobile() {
        return intactMobile;
    }

    public void setIntactMobile(String intactMobile) {
        this.intactMobile = intactMobile;
    }

    public void setBindEmail(String bindEmail) {
        this.bindEmail = bindEmail;
    }

    public void setBindWeixin(String bindWeixin) {
        this.bindWeixin = bindWeixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEnumType(EnumType.Cache enumType) {
        this.enumType = enumType;
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }
}
