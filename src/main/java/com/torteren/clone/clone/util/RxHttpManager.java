/*
 * Builds an OkHttp client with 10-second connect, read and write timeouts and installs it with
 * RxHttpPlugins, so RxHttp requests made after this call use it.
 */
package com.torteren.clone.clone.util;

import android.app.Application;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import rxhttp.RxHttpPlugins;

/**
 * Sets up the HTTP client that RxHttp requests use.
 */
public class RxHttpManager {
    public static void init(Application app) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        RxHttpPlugins.init(client);
    }
}
