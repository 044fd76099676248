package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle reward-ad SDK (no ad network here):  an ad request.
 */
public class AdSlot {
    public final String codeId;
    public final String mediaExtra;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        mediaExtra = builder.mediaExtra;
    }

    public static class Builder {
        private String codeId;
        private String mediaExtra;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * The load type is ignored here, whereas the SDK's builder stores it on the slot.
         */
        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
