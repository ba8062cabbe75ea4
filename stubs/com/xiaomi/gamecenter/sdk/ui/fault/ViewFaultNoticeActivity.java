// Stand-in for the Xiaomi game SDK's fault notice screen: the notice page in the SDK's web view.
package com.xiaomi.gamecenter.sdk.ui.fault;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.web.webview.SdkWebView;

public class ViewFaultNoticeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new SdkWebView(this));
    }
}
