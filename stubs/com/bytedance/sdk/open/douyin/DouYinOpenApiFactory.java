package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Douyin open SDK (no Douyin app here). authorize answers false and keeps the
 * request (newest last); {@link #putResponse} writes an authorisation response into an intent's
 * extras as Douyin would deliver it to the caller's entry activity, and handleIntent turns those
 * extras back into the response, or reports an unreadable intent through onErrorIntent.
 */
public final class DouYinOpenApiFactory {
    private static final List<Authorization.Request> REQUESTS = new ArrayList<>();

    private DouYinOpenApiFactory() {
    }

    public static void initConfig(DouYinOpenSDKConfig sdkConfig) {
    }

    /** The authorisation requests asked for so far, oldest first. */
    public static synchronized List<Authorization.Request> requests() {
        return new ArrayList<>(REQUESTS);
    }

    /** Writes the authorisation response into the intent's extras. */
    public static Intent putResponse(Intent intent, Authorization.Response response) {
        return intent.putExtra("dy_type", response.getType())
                .putExtra("dy_error_code", response.errorCode)
                .putExtra("dy_error_msg", response.errorMsg)
                .putExtra("dy_auth_code", response.authCode);
    }

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, IApiEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || extras.getInt("dy_type") != 2) {
                    handler.onErrorIntent(intent);
                    return false;
                }
                Authorization.Response response = new Authorization.Response();
                response.errorCode = extras.getInt("dy_error_code");
                response.errorMsg = extras.getString("dy_error_msg");
                response.authCode = extras.getString("dy_auth_code");
                handler.onResp(response);
                return true;
            }

            @Override
            public boolean authorize(Authorization.Request request) {
                synchronized (DouYinOpenApiFactory.class) {
                    REQUESTS.add(request);
                }
                return false;
            }
        };
    }
}
