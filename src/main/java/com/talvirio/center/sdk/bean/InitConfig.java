/*
 * Plain holder for the server's init config, whose getters just return the fields. An unset
 * boolean reads false, so a config without showLogo hides the logo.
 */
package com.talvirio.center.sdk.bean;

/**
 * 初始化时服务端下发的配置
 */
public class InitConfig {
    public String wxAppid;
    public String dyClientKey;
    public boolean isUseWxLogin;
    public boolean showLogo;
    public String memberServiceUrl;
    public String tapLoginClientId;
    public String tapLoginClientToken;

    public boolean isShowLogo() {
        return showLogo;
    }

    public String getMemberServiceUrl() {
        return memberServiceUrl;
    }

    public String getTapLoginClientId() {
        return tapLoginClientId;
    }

    public String getTapLoginClientToken() {
        return tapLoginClientToken;
    }
}
