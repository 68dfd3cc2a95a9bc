package com.torteren.clone.clone.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.torteren.clone.clone.App;

/**
 * Ad settings. The launcher sets the statics for this process; the app id and code ids are stored,
 * so the next launch can ask for its config by the stored app id.
 */
public class AdConfig {
    /**
     * Analytics app key; the analytics stand-in needs none.
     */
    public static final String UmengId = "";
    public static boolean adDisable = false;
    public static boolean isShowSplashAd = false;
    public static int vacation = 0;

    private static SharedPreferences sp() {
        return App.getContext().getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    private static String get(String key, String def) {
        return sp().getString(key, def);
    }

    private static void set(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * "1" when no app id is stored.
     */
    public static String getAdAppId() {
        return get("appId", "1");
    }

    public static void setAdAppId(String id) {
        set("appId", id);
    }

    public static String getSplashCodeId() {
        return get("splash", "");
    }

    public static void setSplashCodeId(String id) {
        set("splash", id);
    }

    public static String getVideoCodeId() {
        return get("video", "");
    }

    public static void setVideoCodeId(String id) {
        set("video", id);
    }

    public static String getDialogCodeId() {
        return get("dialog", "");
    }

    public static void setDialogCodeId(String id) {
        set("dialog", id);
    }

    public static String getBannerCodeId() {
        return get("banner", "");
    }

    public static void setBannerCodeId(String id) {
        set("banner", id);
    }

    public static String getFeedCodeId() {
        return get("feed", "");
    }

    public static void setFeedCodeId(String id) {
        set("feed", id);
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
