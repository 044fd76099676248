/*
 * Registers the app id with a WechatManager at construction when the id is non-empty and keeps
 * that outcome for isSuccessful; the manager field stays reachable within the package.
 */
package com.talvirio.common.logic;

import com.talvirio.wechat.WechatManager;

/**
 * 微信插件：创建成功（有 appid）时可用
 */
public class WechatHelper {
    final WechatManager manager = new WechatManager();
    private final boolean successful;

    WechatHelper(android.content.Context context, String appid) {
        successful = appid != null && !appid.isEmpty();
        if (successful) {
            manager.createWXApi(context, appid);
        }
    }

    public boolean isSuccessful() {
        return successful;
    }
}
