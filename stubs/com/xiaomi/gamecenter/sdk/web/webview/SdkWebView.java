// Stand-in for the Xiaomi game SDK's web view: a WebView whose pages may keep their own back history
// and turn the back key over to their script (through the "sdkHistory" script interface); the back key
// goes through the SDK's WebViewKeyListener.
package com.xiaomi.gamecenter.sdk.web.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayDeque;
import java.util.Deque;

public class SdkWebView extends FrameLayout {
    private final WebView webView;
    private volatile boolean historyBackEnabled = true;
    public final HistoryManager historyManager = new HistoryManager();

    public SdkWebView(Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(historyManager, "sdkHistory");
        webView.setOnKeyListener(new WebViewKeyListener(this));
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static boolean isHistoryBackEnabled(SdkWebView view) {
        return view.historyBackEnabled;
    }

    public WebView getWebView() {
        return webView;
    }

    /** Tells the page's script of the back key. */
    public void sendBackEvent(String event) {
        webView.loadUrl("javascript:" + event + "()");
    }

    public void loadHistoryUrl(String url) {
        webView.loadUrl(url);
    }

    /** The history the page keeps itself, and its back-key switch. */
    public class HistoryManager {
        private final Deque<String> urls = new ArrayDeque<>();

        @JavascriptInterface
        public synchronized void pushHistory(String url) {
            urls.push(url);
        }

        @JavascriptInterface
        public void setHistoryBackEnabled(boolean enabled) {
            historyBackEnabled = enabled;
        }

        /** The page's previous URL, or null when it kept none. */
        public synchronized String gobackHistory() {
            return urls.poll();
        }
    }
}
