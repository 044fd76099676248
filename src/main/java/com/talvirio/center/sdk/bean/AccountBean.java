/*
 * Plain public fields with no logic. DataCenter reads mobile, email and weixin through getters
 * that return null when there is no bean.
 */
package com.talvirio.center.sdk.bean;

/**
 * TapTap 登录返回的账号，以及它绑定的手机、邮箱、微信
 */
public class AccountBean {
    public String userId;
    public String token;
    public String sdkAccount;
    public String regSource;
    public String verified;
    public BindData mobile;
    public BindData email;
    public BindData weixin;

    public static class BindData {
        public String name;
    }
}
