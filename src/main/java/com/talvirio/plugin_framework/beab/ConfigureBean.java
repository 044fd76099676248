package com.talvirio.plugin_framework.beab;

/**
 * 服务端下发的防沉迷配置
 */
public class ConfigureBean {
    public AntiAddictionBean antiAddictionBean = new AntiAddictionBean();

    public static class AntiAddictionBean {
        /** 0: no real-name check; 1: asked after login; 2: required before play (Back blocked). */
        public int status;
    }
}
