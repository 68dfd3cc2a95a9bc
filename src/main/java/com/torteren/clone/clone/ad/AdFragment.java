package com.torteren.clone.clone.ad;

import android.view.ViewGroup;

import com.torteren.clone.clone.base.BaseFragment;

/**
 * Page with ad hooks. showVideoAd always ends in one fragmentAdClose, where the action behind the
 * ad runs.
 */
public abstract class AdFragment extends BaseFragment {

    protected void showVideoAd() {
        AdManager.getInstance().setActivity(requireActivity()).loadFullVideoAd(true, this::fragmentAdClose);
    }

    protected void fragmentAdClose() {
    }

    protected void showFeedAd(ViewGroup container) {
        AdManager.getInstance().setActivity(requireActivity()).showExpressAd(container, false);
    }
}
