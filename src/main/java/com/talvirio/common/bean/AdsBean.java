/*
 * Plain mutable holder passed to IOpenAdSDKListener.createAds. toString prints the ids but leaves
 * out the context and activity.
 */
package com.talvirio.common.bean;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * 激励视频广告请求：广告位 id、用户信息（作为 media extra）、加载用的 context 和展示用的 activity
 */
public class AdsBean {
    public List<String> codeIds;
    public String xyid;
    public String roleid;
    public Context context;
    public Activity activity;

    @Override
    public String toString() {
        return "AdsBean{codeIds=" + codeIds + ", xyid='" + xyid + "', roleid='" + roleid + "'}";
    }
}
