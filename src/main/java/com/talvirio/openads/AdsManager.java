/*
 * Initializes the TTAdSdk ad library, then loads and shows rewarded video ads while holding at
 * most one loaded ad in mTtRewardVideoAd. createAds builds an AdSlot from the first code id,
 * optionally carrying xyid and roleid as JSON media extra, and passes it to loadAds. loadAds shows
 * a held ad at once, or loads one and shows it when it arrives. showRewardVideoAd attaches a
 * RewardAds listener that, after a close, skip or play error, destroys the ad and preloads a
 * replacement without showing it. onPermission does nothing until initAds has run.
 */
package com.talvirio.openads;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.talvirio.common.bean.AdsBean;
import com.talvirio.common.inter.IOpenAdSDKListener;
import com.talvirio.common.inter.IRewarAdsCallback;
import com.talvirio.common.utils.XHHDLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 激励视频广告
 */
public class AdsManager implements IOpenAdSDKListener {

    /**
     * Set once TTAdSdk.init has been called and never reset, so later initAds calls are ignored
     * even with a different appid.
     */
    private boolean isInit = false;
    /**
     * The single held ad, filled by a load or cache callback and cleared after the ad closes, is
     * skipped or fails; a non-null value lets the next show skip loading.
     */
    private TTRewardVideoAd mTtRewardVideoAd;

    @Override
    public void initAds(Context context, String appid, boolean testAd) {
        if (isInit) {
            XHHDLogger.getInstance().d("TTADS已经初始化了");
            return;
        }
        TTAdSdk.init(context, buildConfig(appid, testAd));
        isInit = true;
    }

    @Override
    public void onPermission(Context context) {
        // Without a prior initAds the permission request is silently skipped.
        if (isInit) {
            getAdManager().requestPermissionIfNecessary(context);
        }
    }

    private TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    @Override
    public void start(Context context) {
        // The start outcome is only logged; neither success nor failure changes state or reaches a
        // caller.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                XHHDLogger.getInstance().d("TTAdSdk start 初始化成功");
            }

            @Override
            public void fail(int code, String msg) {
                XHHDLogger.getInstance().d("TTAdSdk start code:" + code + "   msg:" + msg);
            }
        });
    }

    @Override
    public boolean isInitSuccessful() {
        // Asks the SDK for readiness rather than reading isInit, so the two can differ.
        return TTAdSdk.isSdkReady();
    }

    @Override
    public void createAds(AdsBean adsBean, final IRewarAdsCallback callback) {
        // Only the first code id is used, so codeIds must hold at least one entry.
        String codeId = adsBean.codeIds.get(0);
        AdSlot adSlot = null;
        // A plain slot is built when both xyid and roleid are empty; if either is set, both go
        // into a JSON media extra, e.g. xyid "7" and roleid "9" give a JSON object holding those
        // two fields.
        if (TextUtils.isEmpty(adsBean.xyid) && TextUtils.isEmpty(adsBean.roleid)) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .build();
        } else {
            //透穿数据
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("xyid", adsBean.xyid);
                jsonObject.put("roleid", adsBean.roleid);
            } catch (Exception e) {
                e.printStackTrace();
            }


            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .setMediaExtra(jsonObject.toString())
                    .build();
        }
        loadAds(adsBean, adSlot, true, callback);
    }

    private void loadAds(final AdsBean adsBean, final AdSlot adSlot, final boolean isShow, final IRewarAdsCallback callback) {
        XHHDLogger.getInstance().d("加载广告 adSlot:" + adSlot + ", adsBean:" + adsBean + ", isShow:" + isShow);
        // With isShow true and an ad already held, no load happens; a preload with isShow false
        // still loads and replaces whatever is held.
        if (mTtRewardVideoAd != null && isShow) {//本地存在缓存，直接展示
            showRewardVideoAd(adsBean, adSlot, callback);
            return;
        }
        TTAdNative ttAdNative = getAdManager().createAdNative(adsBean.context);
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {


            @Override
            public void onError(int code, String msg) {
                XHHDLogger.getInstance().d("加载广告失败 code:" + code + "    msg:" + msg);
                // A failed background preload (isShow false) is only logged.
                if (callback != null && isShow) {
                    callback.onVideoError();
                }

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                XHHDLogger.getInstance().d("加载广告成功，VideoAdLoad方法");
                // Stored before showing because showRewardVideoAd reads the field rather than
                // taking the ad as an argument.
                mTtRewardVideoAd = ttRewardVideoAd;
                if (isShow) {
                    showRewardVideoAd(adsBean, adSlot, callback);
                }


            }


            @Override
            public void onRewardVideoCached() {
                XHHDLogger.getInstance().d("加载广告成功，无参方法");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                XHHDLogger.getInstance().d("加载广告成功，VideoCached方法");
                // The cached variant also replaces the held ad, so a preloaded ad becomes
                // available for the next createAds.
                mTtRewardVideoAd = ttRewardVideoAd;

            }
        });
    }

    private void showRewardVideoAd(final AdsBean adsBean, final AdSlot adSlot, final IRewarAdsCallback callback) {
        XHHDLogger.getInstance().d("展示广告 adSlot:" + adSlot + ", adsBean:" + adsBean);
        // The anonymous subclass calls super first, so the caller's callback hears each event
        // before the ad is discarded and a replacement is requested.
        mTtRewardVideoAd.setRewardAdInteractionListener(new RewardAds(callback) {
            @Override
            public void onSkippedVideo() {
                super.onSkippedVideo();
                XHHDLogger.getInstance().d("广告跳过，准备加载广告");
                // The null check means only the first of skip, close or error triggers a reload; a
                // later event finds the field already cleared.
                if (mTtRewardVideoAd != null) {
                    if (mTtRewardVideoAd.getMediationManager() != null) {
                        // Destroy is only called when a mediation manager exists.
                        mTtRewardVideoAd.getMediationManager().destroy();
                    }
                    //关闭重新获取广告
                    mTtRewardVideoAd = null;
                    // Reloads with isShow false, so the new ad is stored for the next createAds
                    // call but not shown.
                    loadAds(adsBean, adSlot, false, callback);
                }
            }

            @Override
            public void onAdClose() {
                super.onAdClose();
                XHHDLogger.getInstance().d("广告关闭，准备加载广告");
                if (mTtRewardVideoAd != null) {
                    if (mTtRewardVideoAd.getMediationManager() != null) {
                        mTtRewardVideoAd.getMediationManager().destroy();
                    }
                    //关闭重新获取广告
                    mTtRewardVideoAd = null;
                    loadAds(adsBean, adSlot, false, callback);
                }
            }

            @Override
            public void onVideoError() {
                super.onVideoError();
                XHHDLogger.getInstance().d("播放错误，准备加载广告");
                if (mTtRewardVideoAd != null) {
                    if (mTtRewardVideoAd.getMediationManager() != null) {
                        mTtRewardVideoAd.getMediationManager().destroy();
                    }
                    //关闭重新获取广告
                    mTtRewardVideoAd = null;
                    loadAds(adsBean, adSlot, false, callback);
                }
            }
        });
        mTtRewardVideoAd.setDownloadListener(new DownloadAds());
        // Both listeners are attached before this call, so they are in place when showing starts.
        mTtRewardVideoAd.showRewardVideoAd(adsBean.activity);
    }

    private TTAdConfig buildConfig(String appid, boolean testAd) {
        // Configuration passed to TTAdSdk.init; testAd switches the SDK's debug mode.
        return new TTAdConfig.Builder()
                .appId(appid)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(testAd) //测试阶段打开，可以通过日志排查问题
                .directDownloadNetworkType(4, 3, 5, 6) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持
                .customController(new TTCustomController() {
                    @Override
                    public Map<String, Object> userPrivacyConfig() {
                        Map<String, Object> map = new HashMap<>();
                        map.put("mcod", "0");
                        return map;
                    }

                })
                .build();
    }
}
