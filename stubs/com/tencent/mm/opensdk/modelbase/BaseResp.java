package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK (no WeChat app here):  a response from WeChat.
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();
}
