package com.bytedance.sdk.open.aweme.core;

import android.util.SparseArray;

/**
 * Stand-in for the Douyin open SDK (no Douyin app here):  the app's host facts.
 */
public interface OpenHostInfoService {
    String getDeviceId();

    String getInstallId();

    String getVersionName();

    String getVersionCode();

    String getUpdateVersionCode();

    String getAppName();

    String getChannel();

    String getAppId();

    SparseArray<String> extraInfo();
}
