package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle reward-ad SDK (no ad network here):  how an ad is loaded.
 */
public enum TTAdLoadType {
    LOAD
}
