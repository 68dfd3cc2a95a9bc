// Stand-in for the ad SDK's configuration: app id, app name and the personalisation data.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String appId;
    private String data;

    public String getAppId() {
        return appId;
    }

    public String getData() {
        return data;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        /**
         * appName is ignored here; the real builder stores it in the config.
         */
        public Builder appName(String appName) {
            return this;
        }

        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
