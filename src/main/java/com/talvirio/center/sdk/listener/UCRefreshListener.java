/*
 * Subclasses must refresh on success; by default, failures are ignored.
 */
package com.talvirio.center.sdk.listener;

/**
 * 用户中心请求的结果：成功刷新界面，失败带错误信息
 */
public abstract class UCRefreshListener {
    public abstract void onRefreshUi();

    public void onFailure(String errorMsg) {
    }
}
