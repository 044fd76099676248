package com.solmevia.push.sdk;

import android.content.Context;

/**
 * 推送管理接口
 */
public interface IPushService {
    /** 设备上是否有可用的推送服务 */
    boolean isSupportPush(Context context);

    /** 注册推送 */
    void register(Context context);

    /** 取消注册 */
    void unregister(Context context);

    /** 获取rid */
    String getRid(Context context);

    /** 启用推送 */
    void resumePush(Context context);

    /** 禁用推送 */
    void pausePush(Context context);

    /** 是否设定启用推送 */
    boolean isPushResume(Context context);

    /** 设置推送回调 */
    void setPushCallback(IPushCallback callback);

    /** 获取推送回调 */
    IPushCallback getPushCallBack();

    /** 设置应用角标 */
    boolean setAppBadgeCount(Context context, int count, String activityName);

    /** 设置应用角标差值 */
    boolean setAppDiffBadgeCount(Context context, int count, String activityName);
}
