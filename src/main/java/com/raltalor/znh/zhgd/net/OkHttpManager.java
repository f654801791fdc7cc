/*
 * Creates one OkHttpClient with default settings when the class loads. Callers share its
 * connection pool and dispatcher through getInstance.
 */
package com.raltalor.znh.zhgd.net;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client the app's requests share.
 */
public class OkHttpManager {
    private static final OkHttpManager INSTANCE = new OkHttpManager();
    private final OkHttpClient mOkHttpClient = new OkHttpClient();

    public static OkHttpManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
