package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK (no WeChat app here):  a request to WeChat.
 */
public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
