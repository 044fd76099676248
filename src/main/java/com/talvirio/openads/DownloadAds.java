/*
 * Logs each download-state event reported for an advertised app, keeping no state and forwarding
 * nothing to callers; AdsManager attaches a new instance to each ad before showing it.
 */
package com.talvirio.openads;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.talvirio.common.utils.XHHDLogger;

public class DownloadAds implements TTAppDownloadListener {

    @Override
    public void onIdle() {
        XHHDLogger.getInstance().d("TTADS 下载空闲");
    }

    /**
     * Byte counts are logged as received; currBytes against totalBytes gives progress, e.g. 5000
     * of 20000 is 25 percent.
     */
    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        XHHDLogger.getInstance().d("TTADS 开始下载 totalBytes:" + totalBytes
                + "  currBytes:" + currBytes + "   fileName:" + fileName + "  appName:" + appName);
    }


    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        XHHDLogger.getInstance().d("TTADS 下载暂停 totalBytes:" + totalBytes
                + "  currBytes:" + currBytes + "   fileName:" + fileName + "  appName:" + appName);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        XHHDLogger.getInstance().d("TTADS 下载失败 totalBytes:" + totalBytes
                + "  currBytes:" + currBytes + "   fileName:" + fileName + "  appName:" + appName);
    }

    /**
     * The finished event carries no current byte count, only the total.
     */
    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        XHHDLogger.getInstance().d("TTADS 下载结束 totalBytes:" + totalBytes + "   fileName:" + fileName + "  appName:" + appName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        XHHDLogger.getInstance().d("TTADS 应用已安装 fileName:" + fileName + "   appName:" + appName);
    }
}
