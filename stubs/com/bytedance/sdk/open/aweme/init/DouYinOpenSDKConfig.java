package com.bytedance.sdk.open.aweme.init;

import android.content.Context;

import com.bytedance.sdk.open.aweme.core.OpenHostInfoService;
import com.bytedance.sdk.open.aweme.core.OpenLogService;

/**
 * Stand-in for the Douyin open SDK (no Douyin app here):  the SDK config.
 */
public class DouYinOpenSDKConfig {
    public final String clientKey;
    public final OpenLogService logService;

    private DouYinOpenSDKConfig(Builder builder) {
        clientKey = builder.clientKey;
        logService = builder.logService;
    }

    public static class Builder {
        private String clientKey;
        private OpenLogService logService;

        /**
         * Drops its argument, as autoStartTracker and hostInfoService do; the SDK's builder keeps
         * these settings.
         */
        public Builder context(Context context) {
            return this;
        }

        public Builder clientKey(String clientKey) {
            this.clientKey = clientKey;
            return this;
        }

        public Builder logService(OpenLogService logService) {
            this.logService = logService;
            return this;
        }

        public Builder autoStartTracker(boolean start) {
            return this;
        }

        public Builder hostInfoService(OpenHostInfoService service) {
            return this;
        }

        public DouYinOpenSDKConfig build() {
            return new DouYinOpenSDKConfig(this);
        }
    }
}
