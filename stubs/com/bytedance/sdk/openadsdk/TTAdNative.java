package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

/**
 * Stand-in for the Pangle reward-ad SDK (no ad network here): loads a reward video for a slot
 * with a code id (an empty one answers onError). Showing the ad plays, on the main thread, the
 * listener sequence of a fully watched video: show, complete, reward arrived (the slot's code id
 * as the reward's name, amount 1, and the slot's media extra under "media_extra"), close.
 */
public class TTAdNative {
    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (slot.codeId == null || slot.codeId.isEmpty()) {
            listener.onError(40006, "code id is empty");
            return;
        }
        TTRewardVideoAd ad = new RewardVideo(slot);
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached();
        listener.onRewardVideoCached(ad);
    }

    private static final class RewardVideo implements TTRewardVideoAd, MediationRewardManager {
        private final AdSlot slot;
        private RewardAdInteractionListener listener;

        RewardVideo(AdSlot slot) {
            this.slot = slot;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            final RewardAdInteractionListener target = listener;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Bundle reward = new Bundle();
                    reward.putString(REWARD_EXTRA_KEY_REWARD_NAME, slot.codeId);
                    reward.putInt(REWARD_EXTRA_KEY_REWARD_AMOUNT, 1);
                    reward.putFloat(REWARD_EXTRA_KEY_REWARD_PROPOSE, 1f);
                    reward.putString("media_extra", slot.mediaExtra);
                    target.onAdShow();
                    target.onVideoComplete();
                    target.onRewardArrived(true, 0, reward);
                    target.onAdClose();
                }
            });
        }

        @Override
        public MediationRewardManager getMediationManager() {
            return this;
        }

        @Override
        public void destroy() {
        }
    }
}
