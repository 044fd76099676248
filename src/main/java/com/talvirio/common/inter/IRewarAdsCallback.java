/*
 * Receives each stage of a rewarded video. onRewardArrived carries whether the reward is valid, a
 * reward type and extra data in a Bundle.
 */
package com.talvirio.common.inter;

import android.os.Bundle;

/**
 * 激励视频广告的展示过程与奖励
 */
public interface IRewarAdsCallback {
    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onVideoError();

    void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

    void onSkippedVideo();
}
