/*
 * Wraps the X5 web view so the web screen and its page can talk both ways. The constructor turns
 * on JavaScript and installs three pieces: a client that reports finished loads to the load
 * listener, a chrome client that feeds the progress bar, and JsBridge, which the page reaches as
 * window.android. The progress bar and load listener are read only when a callback fires, so the
 * chaining setters may run after construction. Page calls go through JsBridge to the
 * IMessageFromJs given by setIMessageFromJs. Values go back to the page through callPage, which
 * loads a javascript: URL.
 */
package com.raltalor.znh.zhgd.X5;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

/**
 * The X5 web view of the web screen: drives the progress bar, tells the load listener when a page
 * has finished, forwards the page's calls on window.android to IMessageFromJs, and hands values to
 * the page's functions.
 */
public class X5WebView extends WebView {
    private ProgressBar mProgressBar;
    private WebViewOnLoadListener mWebViewonLoadListener;
    private IMessageFromJs mIMessageFromJs;

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mWebViewonLoadListener != null) {
                    mWebViewonLoadListener.onLoadFinish(view, url);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                    // Hides the bar once progress reaches 100 and shows it for any lower value, so
                    // a new load after a finished one brings the bar back.
                    mProgressBar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
                }
            }
        });
        // Only the @JavascriptInterface methods of JsBridge can be called by the page as
        // window.android.
        addJavascriptInterface(new JsBridge(), "android");
    }

    /**
     * Returns this so it can be chained with setmWebViewonLoadListener.
     */
    public X5WebView setmProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
        return this;
    }

    public X5WebView setmWebViewonLoadListener(WebViewOnLoadListener listener) {
        mWebViewonLoadListener = listener;
        return this;
    }

    public void setIMessageFromJs(IMessageFromJs iMessageFromJs) {
        mIMessageFromJs = iMessageFromJs;
    }

    public void uploadResult(String result) {
        callPage("uploadResult", result);
    }

    public void uploadVideoPath(String path, String duration) {
        callPage("uploadVideoPath", path, duration);
    }

    public void putQrCode(String code) {
        callPage("putQrCode", code);
    }

    public void putPhotoValue(String value) {
        callPage("putPhotoValue", value);
    }

    /**
     * Calls the page's function with each value as a quoted JS string.
     */
    private void callPage(String function, String... values) {
        // For example, uploadVideoPath("/v/1.mp4", "12") builds
        // javascript:uploadVideoPath("/v/1.mp4","12").
        StringBuilder js = new StringBuilder("javascript:").append(function).append('(');
        for (int i = 0; i < values.length; i++) {
            // JSONObject.quote wraps each value in double quotes and escapes quotes, backslashes
            // and control characters, so a value like a"b reaches the page as one string argument.
            js.append(i == 0 ? "" : ",").append(JSONObject.quote(values[i]));
        }
        loadUrl(js.append(')').toString());
    }

    public interface WebViewOnLoadListener {
        void onLoadFinish(WebView view, String url);
    }

    /**
     * Each method forwards to mIMessageFromJs, so setIMessageFromJs must run before the page calls
     * window.android.
     */
    private class JsBridge {
        @JavascriptInterface
        public void hvrToPage(String url) {
            mIMessageFromJs.hvrToPage(url);
        }

        @JavascriptInterface
        public void backTonative() {
            mIMessageFromJs.backTonative();
        }

        @JavascriptInterface
        public void pushSafeStandardModule() {
            mIMessageFromJs.pushSafeStandardModule();
        }

        @JavascriptInterface
        public void pushToLogin() {
            mIMessageFromJs.pushToLogin();
        }
    }
}
