/*
 * Loads ads through the ad SDK for whichever activity setActivity stored last in the one shared
 * instance. Callers chain setActivity before each load, because both load methods read that field.
 * loadFullVideoAd checks the disable switch, a configured code id and a cooldown kept in
 * AdActivity's static timestamps, and returns control through a Runnable. showExpressAd fills a
 * container with the first express ad returned.
 */
package com.torteren.clone.clone.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Loads and shows the full-screen video, feed and banner ads for the activity last set.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    private Activity activity;

    public static AdManager getInstance() {
        return instance;
    }

    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Fire-and-forget form: nothing runs after the ad closes.
     */
    public void loadFullVideoAd(boolean isVideo) {
        loadFullVideoAd(isVideo, () -> {
        });
    }

    /**
     * Shows the video ad (isVideo) or the full-screen dialog ad, then runs onClose exactly once:
     * when the ad closes, fails, ads are off, or the last one was shown less than AdDelay ago.
     */
    void loadFullVideoAd(boolean isVideo, Runnable onClose) {
        String codeId = isVideo ? AdConfig.getVideoCodeId() : AdConfig.getDialogCodeId();
        // Video and dialog ads keep separate timestamps, so each has its own cooldown.
        long last = isVideo ? AdActivity.lastWatchVideo : AdActivity.lastShowDialog;
        // Example: with AdDelay at 60000 and the last video closed 45000 ms ago, 45000 < 60000, so
        // the ad is skipped and onClose runs at once. A timestamp still at 0 always passes the
        // check.
        if (AdConfig.adDisable || TextUtils.isEmpty(codeId) || System.currentTimeMillis() - last < AdActivity.AdDelay) {
            onClose.run();
            return;
        }
        // Captured now, so a later setActivity from another screen does not change where this ad
        // is shown.
        Activity target = activity;
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).build();
        TTAdManagerHolder.get().createAdNative(target).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onClose.run();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The cooldown starts only from this callback, so loads that fail leave the
                // previous timestamp in place.
                ad.setFullScreenVideoAdInteractionListener(() -> {
                    if (isVideo) {
                        AdActivity.lastWatchVideo = System.currentTimeMillis();
                    } else {
                        AdActivity.lastShowDialog = System.currentTimeMillis();
                    }
                    onClose.run();
                });
                ad.showFullScreenVideoAd(target);
            }
        });
    }

    /**
     * Puts a feed ad (or a banner) into the container when one loads; otherwise it stays empty.
     */
    void showExpressAd(ViewGroup container, boolean banner) {
        // Clears any ad from an earlier call first, so a disabled or unconfigured slot leaves the
        // container empty.
        container.removeAllViews();
        String codeId = banner ? AdConfig.getBannerCodeId() : AdConfig.getFeedCodeId();
        if (AdConfig.adDisable || TextUtils.isEmpty(codeId)) {
            return;
        }
        // Asks for an ad as wide as the screen in dp, with height 0.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(activity), 0).build();
        TTAdNative.NativeExpressAdListener listener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Of the ads returned, only the first is used.
                if (ads == null || ads.isEmpty()) return;
                TTNativeExpressAd ad = ads.get(0);
                // Cleared again because another load into the same container may have finished in
                // the meantime.
                container.removeAllViews();
                container.addView(ad.getExpressAdView());
                ad.render();
            }
        };
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(activity);
        if (banner) {
            adNative.loadBannerExpressAd(adSlot, listener);
        } else {
            adNative.loadNativeExpressAd(adSlot, listener);
        }
    }
}
