/*
 * Holds one login listener in a process-wide singleton. Each set replaces the last one, and the
 * volatile field lets a listener set on one thread be read on another.
 */
package com.quavoto.sdk.login.other.douyin;

import com.talvirio.common.inter.IOtherLoginListener;

/**
 * 保存最近一次抖音登录的监听，供 DouYinEntryActivity 回调
 */
public class CallbackManager {
    private static final CallbackManager INSTANCE = new CallbackManager();

    private volatile IOtherLoginListener otherLoginListener;

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public void setOtherLoginListener(IOtherLoginListener listener) {
        this.otherLoginListener = listener;
    }

    public IOtherLoginListener getOtherLoginListener() {
        return otherLoginListener;
    }
}
