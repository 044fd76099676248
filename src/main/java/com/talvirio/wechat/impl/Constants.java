/*
 * Shared static state read by XhhdEntryActivity: the app id and the auth and share listeners, kept
 * volatile.
 */
package com.talvirio.wechat.impl;

import com.talvirio.common.inter.IAuthWXListener;
import com.talvirio.common.inter.IShareWxListener;

public class Constants {
    //微信appid
    public static String appid;
    public static volatile IAuthWXListener iAuthWXListener;
    public static volatile IShareWxListener iShareWxListener;
}
