/*
 * Adapts the SDK's rewarded-video interaction events to the caller's IRewarAdsCallback. Each event
 * is logged and then forwarded when a callback was supplied, so a null callback turns the class
 * into a logger only. AdsManager subclasses it for each show and calls these methods through super
 * before its own cleanup.
 */
package com.talvirio.openads;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.talvirio.common.inter.IRewarAdsCallback;
import com.talvirio.common.utils.XHHDLogger;

public class RewardAds implements TTRewardVideoAd.RewardAdInteractionListener {


    /**
     * May be null; each forwarding method checks it before use.
     */
    private IRewarAdsCallback callback;

    public RewardAds(IRewarAdsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdShow() {
        XHHDLogger.getInstance().d("广告展示");
        if (callback != null) {
            callback.onAdShow();
        }
    }

    @Override
    public void onAdVideoBarClick() {
        XHHDLogger.getInstance().d("广告点击");
        if (callback != null) {
            callback.onAdVideoBarClick();
        }
    }

    @Override
    public void onAdClose() {
        XHHDLogger.getInstance().d("广告关闭");
        if (callback != null) {
            callback.onAdClose();
        }

    }

    @Override
    public void onVideoComplete() {
        XHHDLogger.getInstance().d("广告素材播放完成，例如视频未跳过，完整的播放了");
        if (callback != null) {
            callback.onVideoComplete();
        }
    }

    @Override
    public void onVideoError() {
        XHHDLogger.getInstance().d("广告展示时出错");
        if (callback != null) {
            callback.onVideoError();
        }
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
    }

    /**
     * 奖励回调
     *
     * @param isRewardValid 是否奖励有效
     * @param rewardType    奖励类型
     * @param extraInfo     其他数据
     */
    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
        // The extras bundle is wrapped only to read the reward name, amount, suggested percentage
        // and server error details for the log.
        final RewardBundleModel rewardBundleModel = new RewardBundleModel(extraInfo);
        XHHDLogger.getInstance().e("Callback --> " + "rewardVideoAd has onRewardArrived " + "\n" + "奖励是否有效：" + isRewardValid + "\n" + "奖励类型：" + rewardType + "\n" + "奖励名称：" + rewardBundleModel.getRewardName() + "\n" + "奖励数量：" + rewardBundleModel.getRewardAmount() + "\n" + "建议奖励百分比：" + rewardBundleModel.getRewardPropose());
        // An invalid reward is logged with the server's error code and message but is still
        // forwarded, so the callback must check isRewardValid itself.
        if (!isRewardValid) {
            //校验失败
            XHHDLogger.getInstance().e("发送奖励失败" + " code：" + rewardBundleModel.getServerErrorCode() + "\n" + " msg：" + rewardBundleModel.getServerErrorMsg());
        }
        if (callback != null) {
            // The raw bundle is passed on, not the wrapped model.
            callback.onRewardArrived(isRewardValid, rewardType, extraInfo);
        }
    }

    @Override
    public void onSkippedVideo() {
        XHHDLogger.getInstance().d("用户在观看时点击了跳过");
        if (callback != null) {
            callback.onSkippedVideo();
        }
    }


}
