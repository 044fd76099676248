/*
 * A plain public-field holder. String fields default to null and booleans to false, while
 * sobotConfig is created eagerly, so it is non-null unless reassigned.
 */
package com.talvirio.plugin_framework.beab;

/**
 * 客服资料
 */
public class SobotCustomerBean {
    public boolean isVip;
    public String vipLevel;
    public String totalMoney;
    public String mobile;
    public SobotConfig sobotConfig = new SobotConfig();

    public static class SobotConfig {
        public String faqid;
        public String ext;
        public String chooseAdminid;
        public String groupId;
        public String groupName;
        public String serviceMode;
        public boolean is_Queue_First;
        public String robotAlias;
        public String robotCode;
        public String routeGroupIds;
    }
}
