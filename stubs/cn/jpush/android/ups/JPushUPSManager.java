package cn.jpush.android.ups;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the JPush SDK (no push server here):  registration answers, on the main thread, code 0 with a token computed from the app key,
 * or code 1 without a token when the app key is empty.
 */
public final class JPushUPSManager {
    private JPushUPSManager() {
    }

    public static void registerToken(Context context, String appId, String appKey, String appSecret, UPSRegisterCallBack callback) {
        final TokenResult result = appKey == null || appKey.isEmpty() ? new TokenResult(1, null)
                : new TokenResult(0, UUID.nameUUIDFromBytes(appKey.getBytes(StandardCharsets.UTF_8)).toString());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
