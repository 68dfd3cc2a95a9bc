// Stand-in for the ad SDK's feed/banner ad view; the stand-in SDK never loads one.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    View getExpressAdView();

    void render();
}
