package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the Shanyan one-click login SDK's ActionListener (no carrier service here).
 */
public interface ActionListener {
    void ActionListner(int action, int code, String result);
}
