/*
 * Immutable entry: all three fields are final and set once by the constructor, with no null
 * checks.
 */
package com.talvirio.center.sdk.bean;

/**
 * 用户中心的一个入口：名称、图标（drawable 名）和它打开的页面
 */
public class CustomerCenterBean {
    public final String title;
    public final String icon;
    public final int page;

    public CustomerCenterBean(String title, String icon, int page) {
        this.title = title;
        this.icon = icon;
        this.page = page;
    }
}
