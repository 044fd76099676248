package com.talvirio.center.sdk;

import com.talvirio.common.Ut;

/**
 * 用户中心对外入口
 */
public class XoSDK {
    private static final XoSDK INSTANCE = new XoSDK();

    public static XoSDK getInstance() {
        return INSTANCE;
    }

    /** Records whether the user accepted the user agreement and privacy policy. */
    public void onCheckedAgreement(boolean agreed) {
        Ut.setBoolParam(DataCenter.getInstance().getApplication(), "center_agree_privacy", agreed);
    }
}
