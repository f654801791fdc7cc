package com.raltalor.znh.zhgd.X5;

/**
 * The calls the web page makes to the app.
 */
public interface IMessageFromJs {
    /**
     * The page calls these as window.android methods through X5WebView's bridge.
     */
    void hvrToPage(String url);

    void backTonative();

    void pushSafeStandardModule();

    void pushToLogin();
}
