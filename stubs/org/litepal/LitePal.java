// Stand-in for the LitePal database library: only initialize, which keeps the context.
package org.litepal;

import android.content.Context;

public final class LitePal {
    private static Context context;

    private LitePal() {
    }

    public static void initialize(Context ctx) {
        context = ctx;
    }
}
