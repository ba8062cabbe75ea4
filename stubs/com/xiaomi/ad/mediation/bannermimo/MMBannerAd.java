// Stand-in for the Xiaomi ad SDK (MiMo): a loaded banner ad. Show puts its view into the banner container.
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAdView;

public class MMBannerAd {
    private final MMAdConfig config;
    private final String title;

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdDismissed();

        void onAdClicked();

        void onAdRenderFail(int code, String message);
    }

    MMBannerAd(MMAdConfig config, String title) {
        this.config = config;
        this.title = title;
    }

    public void show(final AdBannerActionListener listener) {
        if (config.container == null) {
            listener.onAdRenderFail(MMAdError.RENDER_ERROR, "no banner container");
            return;
        }
        final View[] view = new View[1];
        view[0] = StubAdView.create(config.container.getContext(), title, listener::onAdClicked, "Close", () -> {
            config.container.removeView(view[0]);
            listener.onAdDismissed();
        });
        config.container.addView(view[0]);
        listener.onAdShow();
    }
}
