/*
 * Declares the WeChat plugin calls: registering the app id, starting authorization login with a
 * listener, and sharing from a parameter map with a result listener.
 */
package com.talvirio.listener;

import android.content.Context;

import com.talvirio.common.inter.IAuthWXListener;
import com.talvirio.common.inter.IShareWxListener;

import java.util.Map;

/**
 * 微信插件接口：注册、登录、小程序分享
 */
public interface IMiddleWechat {
    void createWXApi(Context context, String appid);

    void onLogin(IAuthWXListener iAuthWXListener);

    void shareMedia(Map<String, String> param, IShareWxListener iShareWxListener);
}
