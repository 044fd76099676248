package com.bytedance.sdk.openadsdk;

import java.util.Map;

/**
 * Stand-in for the Pangle reward-ad SDK (no ad network here):  the app's privacy switches.
 */
public abstract class TTCustomController {
    public Map<String, Object> userPrivacyConfig() {
        return null;
    }
}
