/*
 * Wraps the Bundle from a rewarded-video callback and reads the reward name, amount, proposal
 * value and server error fields under the ad SDK's extra keys.
 */
package com.talvirio.openads;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 读取激励视频奖励的附加信息
 */
public class RewardBundleModel {
    private final Bundle bundle;

    public RewardBundleModel(Bundle bundle) {
        // A null bundle is replaced by an empty one, so the getters return defaults instead of
        // failing: null for strings, 0 for ints and 0.0 for the float.
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getRewardName() {
        return bundle.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_NAME);
    }

    public int getRewardAmount() {
        return bundle.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_AMOUNT);
    }

    public float getRewardPropose() {
        return bundle.getFloat(TTRewardVideoAd.REWARD_EXTRA_KEY_REWARD_PROPOSE);
    }

    public int getServerErrorCode() {
        return bundle.getInt(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_CODE);
    }

    public String getServerErrorMsg() {
        return bundle.getString(TTRewardVideoAd.REWARD_EXTRA_KEY_ERROR_MSG);
    }
}
