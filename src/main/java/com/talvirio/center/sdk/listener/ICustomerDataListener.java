/*
 * Single-method callback; implementers must tolerate a null profile bean.
 */
package com.talvirio.center.sdk.listener;

import com.talvirio.plugin_framework.beab.SobotCustomerBean;

/**
 * 客服资料取得后的回调（可能为 null）
 */
public interface ICustomerDataListener {
    void onpeSobot(SobotCustomerBean customerBean);
}
