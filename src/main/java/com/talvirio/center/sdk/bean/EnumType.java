package com.talvirio.center.sdk.bean;

public class EnumType {
    /** What a login session came from: a login or a new registration. */
    public enum UCTaskType {
        LOGIN(1),
        REGISTER(2);

        private final int value;

        UCTaskType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** How the logged-in account was reached; it keys the login cache. */
    public enum Cache {
        ACCOUNT_TYPE,
        PHONE_TYPE,
        WECHAT_TYPE,
        DOUYIN_TYPE,
        TAP_TYPE
    }

    /** How an account was registered (the server's regSource). */
    public enum RegSourceMode {
        ACCOUNT_REGISTER_MODE("1"),
        PHONE_REGISTER_MODE("2"),
        WECHAT_REGISTER_MODE("3");

        private final String value;

        RegSourceMode(String value) {
            this.value = value;
        }

        /** The mode of a regSource value, or null for an unknown one. */
        public static RegSourceMode obtain(String value) {
            for (RegSourceMode mode : values()) {
                if (mode.value.equals(value)) {
                    return mode;
                }
            }
            return null;
        }
    }
}
