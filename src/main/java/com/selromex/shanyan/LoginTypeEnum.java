/*
 * Pairs each alternative login option with a drawable resource name and a display label, both set
 * through the constructor and read back only through the two getters.
 */
package com.selromex.shanyan;

public enum LoginTypeEnum {

    WX_LOGIN("xt_shanyan_wx_login", "微信登录"),
    DY_LOGIN("xt_shanyan_dy_login", "抖音登录"),
    OTHER_LOGIN("xt_shanyan_other_login", "其他登录");
    private String icResName;

    public String getIcResName() {
        return icResName;
    }

    public String getTvName() {
        return tvName;
    }

    private String tvName;

    LoginTypeEnum(String icResName,String tvName) {
        this.icResName=icResName;
        this.tvName=tvName;
    }
}
