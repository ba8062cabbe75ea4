/*
 * Handles the Back key for an SdkWebView. On a Back key-down it either hands the event to the
 * page, or steps back through the view's own history manager and then the inner WebView's history.
 * Any other key, or a Back press with no history left, is left unconsumed.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import app.StringDecoder.strings.decoder.BaseActivityHelper.SessionReporter;
import app.StringDecoder.strings.decoder.BaseActivityHelper.StringDecoder3;

public class WebViewKeyListener implements View.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkWebView webView;

    public WebViewKeyListener(SdkWebView webView) {
        this.webView = webView;
    }

    @Override // android.view.View.OnKeyListener
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The patch proxy gets the first chance at every call; when it reports the call as
        // supported, its boolean result is returned and the body below never runs.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 2019, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // 0 = ACTION_DOWN, 4 = KEYCODE_BACK
        if (event.getAction() == 0 && keyCode == 4) {
            // With history back turned off, the page receives the back event and the key is
            // consumed by returning true, so no history step is attempted.
            if (!SdkWebView.isHistoryBackEnabled(this.webView)) {
                Logger.e(SessionReporter.decode(new byte[0], 31));
                this.webView.sendBackEvent(StringDecoder3.decode(new byte[0], 150));
                return true;
            }
            Logger.e(SessionReporter.decode(new byte[0], 229), SessionReporter.decode(new byte[0], 59));
            Logger.e(StringDecoder3.decode(new byte[0], 226));
            // gobackHistory yields a URL from the view's own history manager; a null or empty
            // result means that history has nothing to return to.
            String scrollUrl = this.webView.historyManager.gobackHistory();
            Logger.e(SessionReporter.decode(new byte[0], 189) + scrollUrl);
            if (!TextUtils.isEmpty(scrollUrl)) {
                this.webView.loadHistoryUrl(scrollUrl);
                return true;
            } else if (this.webView.getWebView().canGoBack()) {
                this.webView.getWebView().goBack();
                return true;
            }
        }
        // Key-up events, other keys and Back presses with no history at all return false, leaving
        // the event to other handlers.
        return false;
    }
}
