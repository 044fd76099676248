/*
 * Single-method callback that hands share thumbnail bytes back to the caller.
 */
package com.talvirio.wechat.inter;

/*
 *
 * 分享缩略图回调接口
 *
 */
public interface IThumbCallback {
    void onThumbData(byte[] data);
}
