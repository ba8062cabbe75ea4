// Stand-in for the Xiaomi ad SDK (MiMo): its start. Init answers on the main thread: success for an
// app id, failure without one.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.StubAdView;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    public static final int ERROR_APP_ID = -1;

    public static void init(Context context, final String appId, String appName, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        StubAdView.post(() -> {
            if (TextUtils.isEmpty(appId)) {
                listener.onFailed(ERROR_APP_ID);
            } else {
                listener.onSuccess();
            }
        });
    }
}
