package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

/**
 * Stand-in for the Douyin open SDK (no Douyin app here):  the API object.
 */
public interface DouYinOpenApi {
    boolean handleIntent(Intent intent, IApiEventHandler handler);

    boolean authorize(Authorization.Request request);
}
