// Stand-in for RxHttp's plugin holder: keeps the OkHttpClient that RxHttp requests use.
package rxhttp;

import okhttp3.OkHttpClient;

public final class RxHttpPlugins {
    private static OkHttpClient client;

    private RxHttpPlugins() {
    }

    public static synchronized void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /** The client given to init, or a default one when init was never called. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }
}
