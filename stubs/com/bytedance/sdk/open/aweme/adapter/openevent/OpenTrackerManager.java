package com.bytedance.sdk.open.aweme.adapter.openevent;

/**
 * Stand-in for the Douyin open SDK (no Douyin app here):  its event tracker, which has nothing to track here.
 */
public final class OpenTrackerManager {
    private OpenTrackerManager() {
    }

    public static void start() {
    }
}
