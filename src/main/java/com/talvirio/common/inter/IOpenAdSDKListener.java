/*
 * Contract an ad plugin implements. It covers setting up with an app id and a test flag, handling
 * permissions, starting, reporting whether setup succeeded, and building ads from an AdsBean, with
 * progress reported through IRewarAdsCallback.
 */
package com.talvirio.common.inter;

import android.content.Context;

import com.talvirio.common.bean.AdsBean;

/**
 * 激励视频广告插件接口
 */
public interface IOpenAdSDKListener {
    void initAds(Context context, String appid, boolean testAd);

    void onPermission(Context context);

    void start(Context context);

    boolean isInitSuccessful();

    void createAds(AdsBean adsBean, IRewarAdsCallback callback);
}
