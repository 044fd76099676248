package com.bytedance.sdk.openadsdk.mediation.manager;

/**
 * Stand-in for the Pangle reward-ad SDK (no ad network here):  an ad's mediation handle.
 */
public interface MediationRewardManager {
    void destroy();
}
