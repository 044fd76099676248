/*
 * Describes one entry in the row of other login methods: which login it stands for, with the
 * resource name and label text its enum constant carries.
 */
package com.talvirio.center.sdk.mvp.model;

/**
 * 手机登录页“其他登录方式”一栏的一项
 */
public class OtherLoginItemModel {
    /**
     * Each constant pairs a resource name (icResName) with display text (tvName).
     */
    public enum LoginType {
        WX_LOGIN("xt_shanyan_wx_login", "微信登录"),
        DY_LOGIN("xt_shanyan_dy_login", "抖音登录"),
        OTHER_LOGIN("xt_shanyan_other_login", "其他登录");

        private final String icResName;
        private final String tvName;

        LoginType(String icResName, String tvName) {
            this.icResName = icResName;
            this.tvName = tvName;
        }

        public String getIcResName() {
            return icResName;
        }

        public String getTvName() {
            return tvName;
        }
    }

    /**
     * Fixed at construction; the item holds no other state.
     */
    private final LoginType type;

    public OtherLoginItemModel(LoginType type) {
        this.type = type;
    }

    public LoginType getType() {
        return type;
    }
}
