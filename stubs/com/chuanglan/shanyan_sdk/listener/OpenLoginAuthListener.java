package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the Shanyan one-click login SDK's OpenLoginAuthListener (no carrier service here).
 */
public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
