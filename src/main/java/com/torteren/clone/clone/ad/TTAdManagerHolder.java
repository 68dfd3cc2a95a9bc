/*
 * Wraps the ad SDK's start-up and its personalised-ads switch. init builds the config from the
 * stored app id, the app name and the switch, then starts the SDK with the caller's callback.
 * updateNotice stores the switch in its own preferences file. Once the SDK has started, it also
 * pushes a rebuilt config, so the change applies without a restart.
 */
package com.torteren.clone.clone.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.torteren.clone.clone.App;
import com.torteren.clone.clone.R;

/**
 * Starts the ad SDK and keeps the personalised-ads setting, which is stored and handed to the SDK.
 */
public class TTAdManagerHolder {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(TTAdSdk.Callback callback) {
        TTAdSdk.init(App.getContext(), buildConfig());
        TTAdSdk.start(callback);
    }

    /**
     * personal_ads_type is written as 1 when the stored switch is on and as 0 when it is off.
     */
    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())
                .appName(App.getContext().getString(R.string.app_name))
                .data("[{\"name\":\"personal_ads_type\",\"value\":\"" + (getNoticeState() ? 1 : 0) + "\"}]")
                .build();
    }

    private static SharedPreferences sp() {
        return App.getContext().getSharedPreferences("ad_notice", Context.MODE_PRIVATE);
    }

    public static boolean getNoticeState() {
        // Defaults to true, so personalised ads stay on until turned off.
        return sp().getBoolean("notice", true);
    }

    public static void updateNotice(boolean open) {
        sp().edit().putBoolean("notice", open).apply();
        // Before init, storing the value is enough, because buildConfig reads it when init runs.
        if (TTAdSdk.isInitSuccess()) {
            TTAdSdk.updateAdConfig(buildConfig());
        }
    }
}
