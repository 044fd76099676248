package com.solmevia.push.sdk;

/**
 * 供外部暴露的的API
 */
public final class SkyPushAgent {
    /** 应用推送内容的key */
    public static final String KEY_APP_DATA = PushReceiver.KEY_APP_DATA;
    /** 推送消息唯一id*/
    public static final String KEY_MESSAGE_ID = PushReceiver.KEY_MESSAGE_ID;

    /**
     * 获取推送管理实现
     *
     * @return 推送管理接口
     */
    public static IPushService getPushService() {
        return PushService.INSTANCE;
    }

    /**
     * debug模式,打印log
     *
     * @param debug true | false
     */
    public static void openDebug(boolean debug) {
        SkyPushLogger.openDebug(debug);
    }
}
