/*
 * Single-method callback that receives the token as a string.
 */
package com.talvirio.common.inter;

/**
 * 推送注册成功后得到的 token
 */
public interface IPushRegistIdCallback {
    void onCallback(String token);
}
