package com.tencent.mm.opensdk.constants;

/**
 * Stand-in for the WeChat OpenSDK (no WeChat app here):  the command types of requests and responses.
 */
public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
    int COMMAND_GETMESSAGE_FROM_WX = 3;
    int COMMAND_SHOWMESSAGE_FROM_WX = 4;
    int COMMAND_SUBSCRIBE_MESSAGE = 18;
    int COMMAND_LAUNCH_WX_MINIPROGRAM = 19;
    int COMMAND_OPEN_BUSINESS_WEBVIEW = 25;
    int COMMAND_OPEN_BUSINESS_VIEW = 26;
}
