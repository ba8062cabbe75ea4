/*
 * Hosts a single web page in a WebView whose address, title and display flags arrive as intent
 * extras, and finishes at once with a toast when no address is given. WebClient swaps a loading
 * layer and an error layer in and out as loads start, finish or fail, and sends addresses that
 * match neither of two prefixes to another activity. ChromeClient hands file-picker requests to
 * openFileChooser and keeps the callback until onActivityResult answers it. DownloadHandler asks
 * for confirmation before queuing a download task. JsBridge and two button handlers store a result
 * code for the calling activity, which receives it once the activity finishes.
 */
package com.selnobex;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.ljzw.mi.R;

import java.math.BigDecimal;

import app.common.util.text.codec.BaseActivityHelper;
import app.common.util.text.codec.StringDecoder;
import app.core.launcher.ShelfItem;
import app.data.store.service.log.Logger;
import app.data.store.cache.task.WorkTaskManager;

public class WebPageActivity extends Activity {

    /**
     * Created in onCreate; the WebClient callbacks, the reload listener and the error handlers
     * reach it through this field.
     */
    public WebView webView;
    /**
     * Holds the WebView's pending file-picker callback from onShowFileChooser until
     * onActivityResult answers it; null means no request is waiting.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Request code that lets onActivityResult tell the file-picker result apart from any other
     * result.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 0x9001;
    public View loadingView = null;
    public RelativeLayout errorLayout;
    public TextView reloadView;
    /**
     * Latest load progress reported by onProgressChanged, from 0 to 100.
     */
    public int progress;
    /**
     * Set to 1 by a main-frame load error, and back to 0 only by a tap on the reload text; while
     * it is 1, every page finish shows the error layer again.
     */
    public int errorState = 0;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getPackageName();

        setContentView(R.layout.activity_web_page);

        //加载中层
        loadingView = findViewById(R.id.loading_layout);
        //加载失败层
        errorLayout = findViewById(R.id.error_layout);
        reloadView = findViewById(R.id.reload_text);
        // The error layer starts hidden and is shown only once a load error sets errorState.
        errorLayout.setVisibility(View.GONE);

        TextView appName = findViewById(R.id.app_name);
        if (appName != null) {
            String lang = getResources().getConfiguration().locale.getLanguage();
            // The app name is replaced only when the device language differs from a decoded
            // language code; otherwise the layout's text stays.
            if (!lang.equalsIgnoreCase(BaseActivityHelper.decode(new byte[]{}, 187))) {
                appName.setText(StringDecoder.decode(new byte[]{}, 79));
            }
        }

        webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        /*
         * https pages load no plain-http content
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }

        Intent intent = getIntent();
        String url = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 108));

        // Later code checks only whether this extra exists, never its value, so any string turns
        // the full-screen layout on.
        String isFullScreen = intent.getStringExtra(BaseActivityHelper.decode(new byte[]{}, 157));
        String title = intent.getStringExtra(BaseActivityHelper.decode(new byte[]{}, 227));

        // Built-in zoom is on only when the title equals one of two decoded strings; a missing,
        // empty or other title turns it off.
        if(!TextUtils.isEmpty(title)){
            if(title.equals(BaseActivityHelper.decode(new byte[]{}, 238)) || title.equals(StringDecoder.decode(new byte[]{}, 226))){
                webSettings.setBuiltInZoomControls(true);
            }else{
                webSettings.setBuiltInZoomControls(false);
            }
        }else{
            webSettings.setBuiltInZoomControls(false);
        }

        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        } else if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Only one decoded title in portrait gets scaled text; a landscape screen or any other
            // title keeps the default text zoom.
            if(!TextUtils.isEmpty(title) && title.equals(StringDecoder.decode(new byte[]{}, 49))){
                //竖屏
                float screenWidth = getResources().getDisplayMetrics().widthPixels;
                //设置WebView字号的总体积大小，缩放限制
                BigDecimal bigDecimal=new BigDecimal(screenWidth / 860.0F);
                // Rounds the width ratio to two places; a 720 px screen gives 720/860 ≈ 0.837,
                // which rounds to 0.84.
                BigDecimal big=bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);

                // Caps the ratio at 1, so text is never scaled past 230 percent; a 1080 px screen
                // gives 1.26, capped to 1.
                double zoom = Math.min(big.doubleValue(), 1);

                // Continuing the 720 px example, 230 × 0.84 = 193.2, and the cast gives a text
                // zoom of 193 percent.
                double scale = 230 * zoom;
                webSettings.setTextZoom((int) scale);
            }
        }

        // Without an address there is nothing to show, so the activity shows a toast in one of two
        // languages and finishes.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            String lang = getResources().getConfiguration().locale.getLanguage();
            String tips;
            if (lang.equalsIgnoreCase(BaseActivityHelper.decode(new byte[]{}, 147))) {
                tips = StringDecoder.decode(new byte[]{}, 143);
            } else {
                tips = StringDecoder.decode(new byte[]{}, 135);
            }
            Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
            finish();
        }

        // Logged even on the finish path, so the message can end in "null".
        String logMessage = StringDecoder.decode(new byte[]{}, 161) + url;
        Logger.logEvent(StringDecoder.decode(new byte[]{}, 42), logMessage);

        reloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator oa = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                oa.setDuration(300);
                oa.start();
                // Reloading hides the error layer, clears errorState so onPageFinished no longer
                // shows that layer, and loads the address from the intent again; if that address
                // is empty, nothing loads and the layer just stays hidden.
                if (webView != null) {
                    errorLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(url)){
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        errorState = 0;
                        webView.loadUrl(url);
                    }
                }
            }
        });

        // Without these clients, load events, errors, JavaScript alerts, file pickers and
        // downloads would get the WebView's default handling and never reach the handlers below.
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadHandler());
        // The bridge object is exposed to page scripts under a decoded name; only its methods
        // marked @JavascriptInterface can be called from JavaScript.
        webView.addJavascriptInterface(new JsBridge(), StringDecoder.decode(new byte[]{}, 92));

        if(title != null){
            TextView tv = findViewById(R.id.title_text);
            tv.setText(title);
        }

        // The back button is removed, and the WebView is stretched to fill the space below the
        // title bar with no margins; without a back button nothing changes.
        if(isFullScreen != null){
            ImageButton backBtn = findViewById(R.id.back_button);
            if (backBtn != null) {
                ViewGroup parent = (ViewGroup) backBtn.getParent();
                if (parent != null) {
                    parent.removeView(backBtn);
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
                layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
                layoutParams.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Keeps the loading and error layers in step with the page: a start shows the loading layer, a
     * finish hides it, and an error hides it and shows the error layer.
     */
    public class WebClient extends WebViewClient {
        /**
         * Returning true stops the WebView from loading the address itself. An address that starts
         * with neither decoded prefix goes to another activity through an intent with a decoded
         * action. If starting that activity throws, false is returned and the WebView loads it.
         * Addresses that match a prefix always load in place.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(StringDecoder.decode(new byte[]{}, 84), BaseActivityHelper.decode(new byte[]{}, 27));
            errorLayout.setVisibility(View.GONE);
            if (!url.startsWith(StringDecoder.decode(new byte[]{}, 200)) && !url.startsWith(BaseActivityHelper.decode(new byte[]{}, 87))) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(BaseActivityHelper.decode(new byte[]{}, 130), uri);
                    startActivity(intent);
                    return true;
                }catch (Exception e) {
                    return false;
                }
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);      // 在页面开始加载时调用。
            String message = BaseActivityHelper.decode(new byte[]{}, 217);
            Log.d(StringDecoder.decode(new byte[]{}, 98), message);
            errorLayout.setVisibility(View.GONE);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {        //在页面加载结束时回调

            Log.d(BaseActivityHelper.decode(new byte[]{}, 168), BaseActivityHelper.decode(new byte[]{}, 189));
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            // A finish follows an error load too, so the error layer is shown again here, after
            // the replacement pages below have loaded.
            if (errorState == 1) {
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Older error callback, called for any failure; it sets errorState, hides the loading
         * layer, loads two decoded addresses one after the other and shows the error layer.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String message = BaseActivityHelper.decode(new byte[]{}, 42) + description;
            Log.d(BaseActivityHelper.decode(new byte[]{}, 203), message);
            errorState = 1;          //在加载资源时通知主机应用程序发生错误
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.loadUrl(StringDecoder.decode(new byte[]{}, 182));//加载页面。
                String url = StringDecoder.decode(new byte[]{}, 63) + BaseActivityHelper.decode(new byte[]{}, 213);//访问URL定义
                webView.loadUrl(url);
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * On newer platforms this callback fires for every failed request, so only a main-frame
         * failure changes the state.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // android 6.0以上执行
            String message = StringDecoder.decode(new byte[]{}, 125) + error;
            Log.d(BaseActivityHelper.decode(new byte[]{}, 201), message);
            if (!request.isForMainFrame()) {
                return;  // a failed image or script leaves the page; only the page itself shows the error layer
            }
            errorState = 1;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (view != null) {
                String url = StringDecoder.decode(new byte[]{}, 221);
                view.loadUrl(url);//加载页面。
                String failingUrl = StringDecoder.decode(new byte[]{}, 126) + StringDecoder.decode(new byte[]{}, 152);
                webView.loadUrl(failingUrl);//访问URL定义
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends file-picker requests to the activity, shows JavaScript alerts as native dialogs,
     * records progress and fills the title bar when the intent gave no title.
     */
    public class ChromeClient extends WebChromeClient {

        /**
         * Returning true means this code now owns the callback and must pass it a value;
         * onActivityResult does that, or the page gets no answer to its picker.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(BaseActivityHelper.decode(new byte[]{}, 222), BaseActivityHelper.decode(new byte[]{}, 160));
            WebPageActivity.this.filePathCallback = filePathCallback;
            WebPageActivity.this.openFileChooser();
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, final String message, JsResult result) {
            String logMessage = StringDecoder.decode(new byte[]{}, 85) + message;
            Log.d(StringDecoder.decode(new byte[]{}, 71), logMessage);
            // The title and button text default to one language and switch to another when the
            // device language differs from a decoded code.
            AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());
            String title = StringDecoder.decode(new byte[]{}, 36);
            String btnText = StringDecoder.decode(new byte[]{}, 243);
            String lang = getResources().getConfiguration().locale.getLanguage();
            if (!lang.equalsIgnoreCase(BaseActivityHelper.decode(new byte[]{}, 97))) {
                title = BaseActivityHelper.decode(new byte[]{}, 35);
                btnText = StringDecoder.decode(new byte[]{}, 146);
            }
            dialog.setTitle(title).setMessage(message).setPositiveButton(btnText, null);
            // The listener consumes every key, the back key included, and setCancelable(false)
            // blocks other dismissals, so only the positive button closes the dialog.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    String logMessage = StringDecoder.decode(new byte[]{}, 54) + keyCode + StringDecoder.decode(new byte[]{}, 139) + event;
                    Log.v(BaseActivityHelper.decode(new byte[]{}, 36), logMessage);
                    return true;
                }
            });
            dialog.setCancelable(false);
            dialog.create().show();
            // The alert is confirmed as soon as the dialog shows, so page scripts go on running
            // without waiting for the user to tap the button.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            String message = BaseActivityHelper.decode(new byte[]{}, 252) + newProgress;
            Log.d(BaseActivityHelper.decode(new byte[]{}, 142), message);
            progress = newProgress;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String logMessage = StringDecoder.decode(new byte[]{}, 201) + title;
            Log.d(BaseActivityHelper.decode(new byte[]{}, 82), logMessage);
            // The page title shows only when the intent extra read here is missing or empty;
            // otherwise the title from the intent stays in the bar.
            Intent in = getIntent();
            String _title = in.getStringExtra(BaseActivityHelper.decode(new byte[]{}, 82));
            TextView tv = findViewById(R.id.title_text);
            if(_title == null || _title.length() == 0){//本值为空时显示title
                tv.setText(title);
            }
        }
    }

    /**
     * Asks for confirmation on each download and queues a background task only when the user
     * accepts.
     */
    public class DownloadHandler implements DownloadListener {
        /**
         * Holds the open confirmation dialog; while it is non-null, no second dialog is created.
         */
        public Dialog dialog;
        /**
         * Address the positive button will download; each new request overwrites it, even while a
         * dialog is already open.
         */
        public String url;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            confirmDownload(url);
        }

        /**
         * Only the address and a language code go into the task config, and the task name is a
         * decoded prefix followed by the current time in milliseconds, so two enqueues in the same
         * millisecond get the same name.
         */
        public final void downloadFile(String url){
            ShelfItem book = new ShelfItem();
            book.state = 0;
            book.type = 0;
            book.mode = 1;
            String lang = getResources().getConfiguration().locale.getLanguage();
            book.lang = lang.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 118)) ? StringDecoder.decode(new byte[]{}, 192) : StringDecoder.decode(new byte[]{}, 145);
            book.source = url;
            book.retryCount = 0;

            WorkTaskManager manager = WorkTaskManager.getInstance(WebPageActivity.this);
            WorkTaskManager.TaskConfig config = new WorkTaskManager.TaskConfig(book.source);
            config.setLanguage(book.lang);
            config.setName(BaseActivityHelper.decode(new byte[]{}, 20) + System.currentTimeMillis());
            manager.enqueueTask(config);
        }

        /**
         * A second download while the dialog is open only replaces the stored address, so
         * accepting downloads the newest address.
         */
        public final void confirmDownload(String url) {
            this.url = url;
            if (dialog == null) {
                String title = BaseActivityHelper.decode(new byte[]{}, 26);
                String message = StringDecoder.decode(new byte[]{}, 75);
                String positive = StringDecoder.decode(new byte[]{}, 26);
                String negative = StringDecoder.decode(new byte[]{}, 35);
                String lang = getResources().getConfiguration().locale.getLanguage();
                if (!lang.equalsIgnoreCase(BaseActivityHelper.decode(new byte[]{}, 159))) {
                    title = StringDecoder.decode(new byte[]{}, 29);
                    message = BaseActivityHelper.decode(new byte[]{}, 195);
                    positive = StringDecoder.decode(new byte[]{}, 252);
                    negative = StringDecoder.decode(new byte[]{}, 103);
                }
                // Each dismissal path (accept, decline, cancel) clears the field, so the next
                // download can open a new dialog.
                dialog = new AlertDialog.Builder(WebPageActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                downloadFile(DownloadHandler.this.url);
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .show();
                dialog.setCanceledOnTouchOutside(false); // 点击屏幕不消失，点取消按钮才会消失
            }
        }
    }

    /**
     * Always finishes the activity, so back never steps through the WebView's page history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Opens a system chooser for an openable content picker, using a decoded action, category and
     * MIME type; onActivityResult gets the result under FILE_CHOOSER_RESULT_CODE.
     */
    public final void openFileChooser() {
        Intent i = new Intent(StringDecoder.decode(new byte[]{}, 48));
        i.addCategory(BaseActivityHelper.decode(new byte[]{}, 180));
        i.setType(StringDecoder.decode(new byte[]{}, 86));

        Intent chooserIntent = Intent.createChooser(i, BaseActivityHelper.decode(new byte[]{}, 154));
        startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Passes the picked Uri to the page as a one-element array, or null when there is none.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String logMessage = StringDecoder.decode(new byte[]{}, 239) + requestCode + BaseActivityHelper.decode(new byte[]{}, 254);
        Log.d(StringDecoder.decode(new byte[]{}, 54), logMessage);

        if (resultCode == RESULT_OK) {
            // A successful result for another request code returns early and keeps the callback
            // waiting.
            if (requestCode != FILE_CHOOSER_RESULT_CODE || filePathCallback == null) return;
            Uri result = data == null ? null : data.getData();
            filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
        } else if (resultCode == RESULT_CANCELED) {
            // A cancel answers the callback with null whatever the request code was, so the page's
            // picker gets an answer.
            if (filePathCallback == null) return;
            filePathCallback.onReceiveValue(null);
        } else {
            // Result codes other than OK and CANCELED leave the callback in place.
            return;
        }
        // Cleared after answering, so the same callback is never answered twice.
        filePathCallback = null;
    }

    /**
     * Methods page scripts can call: two of them store a result code and an extra for the calling
     * activity, and the third closes the page.
     */
    public final class JsBridge {

        @JavascriptInterface
        public void giveReward(String scene) {
            Intent intent = new Intent();
            intent.putExtra(BaseActivityHelper.decode(new byte[]{}, 175), scene);
            // setResult only stores the code and intent; the caller receives code 2 with the scene
            // once the activity finishes.
            setResult(2, intent);
        }

        @JavascriptInterface
        public void goback() {
            onBackPressed();
        }

        @JavascriptInterface
        public void jumpTo(String route)  {
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[]{}, 34), route);
            // Stores code 3 with the route; as with giveReward, the activity stays open until
            // something finishes it.
            setResult(3, intent);
        }
    }

    public void onCloseButtonClick(View view) {
        onBackPressed();
    }

    /**
     * Stores result code 2 with no extras, then finishes so the caller receives it.
     */
    public void onFreegetButtonClick(View view) {
        setResult(2);
        finish();
    }

    /**
     * The back key is consumed here and leads to finish, the same as onBackPressed; other keys get
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
