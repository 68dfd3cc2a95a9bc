package com.torteren.clone.clone.ad;

import android.view.ViewGroup;

import com.torteren.clone.clone.base.BaseActivity;

/**
 * Screen with ad hooks. showVideoAd always ends in one adCloseCallBack, where the action behind
 * the ad runs.
 */
public abstract class AdActivity extends BaseActivity {
    public static long lastWatchVideo = 0;
    public static long lastShowDialog = 0;
    public static boolean onlyOneVideo = true;
    /**
     * Least time between two video ads, in milliseconds.
     */
    public static long AdDelay = 60 * 1000;

    protected void showVideoAd() {
        AdManager.getInstance().setActivity(this).loadFullVideoAd(true, this::adCloseCallBack);
    }

    protected void adCloseCallBack() {
    }

    protected void showFeedAd(ViewGroup container) {
        AdManager.getInstance().setActivity(this).showExpressAd(container, false);
    }

    protected void showSecondPage_OneBanner(ViewGroup container) {
        AdManager.getInstance().setActivity(this).showExpressAd(container, true);
    }
}
