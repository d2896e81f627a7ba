/*
 * Stand-in for the CSJ ad SDK's TTAdConfig (the real SDK is not served by a registry here).
 * It only holds what the Mly SDK sets: the app id and the debug flag.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    String appId;
    boolean debug;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
