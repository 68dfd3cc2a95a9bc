/*
 * Reads the screen size from the context's display metrics; dp values are pixels divided by
 * density.
 */
package com.torteren.clone.clone.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels and dp.
 */
public class UIUtils {
    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidthInPx(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * Example: 1080 px wide at density 3.0 gives 1080 / 3.0 = 360 dp.
     */
    public static float getScreenWidthDp(Context context) {
        return px2dip(context, getScreenWidthInPx(context));
    }

    public static float px2dip(Context context, float px) {
        return px / metrics(context).density;
    }
}
