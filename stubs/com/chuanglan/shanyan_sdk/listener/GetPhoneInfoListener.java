package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the Shanyan one-click login SDK's GetPhoneInfoListener (no carrier service here).
 */
public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
