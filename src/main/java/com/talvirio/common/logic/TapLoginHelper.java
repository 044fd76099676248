/*
 * Initialises the TapTap SDK at construction, but only when both the client id and the token are
 * non-empty; isSuccessful reports that same check.
 */
package com.talvirio.common.logic;

import android.content.Context;

import com.taptap.sdk.TapTapSdk;

/**
 * TapTap 登录插件：有 client id 与 client token 时可用
 */
public class TapLoginHelper {
    private final boolean successful;

    TapLoginHelper(Context context, String clientId, String clientToken) {
        // Only isEmpty is checked, so whitespace-only values count as present here.
        successful = clientId != null && !clientId.isEmpty() && clientToken != null && !clientToken.isEmpty();
        if (successful) {
            TapTapSdk.init(context, clientId, clientToken);
        }
    }

    public boolean isSuccessful() {
        return successful;
    }
}
