package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Plain stand-in for the TapTap SDK (no TapTap app or account here), with just the calls the
 * SDK's ApiMiddle makes: login init, login, update init (nothing to update here) and the review
 * request. Login answers,
 * on the main thread, a player profile computed from the client id (the same player each time);
 * without init it fails with code -1. The review request is always taken.
 */
public final class TapTapSdk {
    public interface LoginCallback {
        void onSuccess(JSONObject profile);

        void onFail(int code, String msg);
    }

    private static String clientId;

    private TapTapSdk() {
    }

    public static void init(Context context, String id, String clientToken) {
        clientId = id;
    }

    public static void login(Activity activity, LoginCallback callback) {
        final String id = clientId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (id == null || id.isEmpty()) {
                    callback.onFail(-1, "TapTap 未初始化");
                    return;
                }
                try {
                    String openid = UUID.nameUUIDFromBytes((id + ":player").getBytes(StandardCharsets.UTF_8)).toString();
                    callback.onSuccess(new JSONObject().put("openid", openid).put("unionid", "u" + openid)
                            .put("name", "TapTap player").put("access_token", UUID.randomUUID().toString()));
                } catch (JSONException e) {
                    callback.onFail(-1, e.getMessage());
                }
            }
        });
    }

    public static void initUpdate(Context context, String id, String clientToken) {
    }

    /** Asks TapTap to show its review page; the stand-in takes every request. */
    public static boolean requestReview() {
        return true;
    }
}
