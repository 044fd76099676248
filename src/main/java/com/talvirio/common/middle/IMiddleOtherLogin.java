/*
 * Plugin contract for another login channel: it is configured with a context and a JSON config,
 * and login starts from an activity, reporting to an IOtherLoginListener.
 */
package com.talvirio.common.middle;

import android.app.Activity;
import android.content.Context;

import com.talvirio.common.inter.IOtherLoginListener;

import org.json.JSONObject;

/**
 * 其他登录（抖音）插件接口
 */
public interface IMiddleOtherLogin {
    void init(Context context, JSONObject config);

    void onLogin(Activity activity, IOtherLoginListener listener);
}
