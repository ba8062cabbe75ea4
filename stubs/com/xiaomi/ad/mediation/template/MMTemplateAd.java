// Stand-in for the Xiaomi ad SDK (MiMo): a loaded template ad. Show renders it into the template container.
package com.xiaomi.ad.mediation.template;

import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAdView;

public class MMTemplateAd {
    private final MMAdConfig config;
    private final String title;
    private View view;

    public interface TemplateAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();

        void onAdRenderFailed();

        void onAdShow();

        void onError(MMAdError error);
    }

    MMTemplateAd(MMAdConfig config, String title) {
        this.config = config;
        this.title = title;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        if (config.container == null) {
            listener.onAdRenderFailed();
            return;
        }
        view = StubAdView.create(config.container.getContext(), title, listener::onAdClicked, "Close", () -> {
            destroy();
            listener.onAdDismissed();
        });
        config.container.addView(view);
        // Loaded and shown are both reported at once, as soon as the view is added.
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public void destroy() {
        if (view != null && config.container != null) {
            config.container.removeView(view);
        }
    }
}
