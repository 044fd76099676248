package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the Shanyan one-click login SDK's InitListener (no carrier service here).
 */
public interface InitListener {
    void getInitStatus(int code, String result);
}
