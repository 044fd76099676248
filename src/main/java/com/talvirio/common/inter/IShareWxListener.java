/*
 * Single-method callback told only whether the share succeeded, with no error detail.
 */
package com.talvirio.common.inter;

/**
 * 微信小程序分享结果
 */
public interface IShareWxListener {
    void onShareCallback(boolean isSuccessful);
}
