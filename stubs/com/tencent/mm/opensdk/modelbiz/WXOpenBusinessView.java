package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat OpenSDK (no WeChat app here):  the WXOpenBusinessView response.
 */
public final class WXOpenBusinessView {
    private WXOpenBusinessView() {
    }

    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW;
        }
    }
}
