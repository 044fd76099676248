package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the Shanyan one-click login SDK's OneKeyLoginListener (no carrier service here).
 */
public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
