package com.bytedance.sdk.open.aweme.authorize.model;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

/**
 * Stand-in for the Douyin open SDK (no Douyin app here):  the authorisation request and its response (type 2).
 */
public final class Authorization {
    private Authorization() {
    }

    public static class Request extends BaseReq {
        public String scope;
        public String callerLocalEntry;
    }

    public static class Response extends BaseResp {
        public String authCode;

        @Override
        public int getType() {
            return 2;
        }
    }
}
