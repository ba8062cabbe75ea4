// Stand-in for the Xiaomi ad SDK (MiMo): splash ad. A load shows one ad in the splash container for
// DURATION_MS, then dismisses it; its skip control ends it at once.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAdView;

public class MMAdSplash {
    public static final long DURATION_MS = 5000;
    private final String tagId;

    public interface SplashAdInteractionListener {
        void onAdDismissed();

        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onError(MMAdError error);
    }

    public MMAdSplash(Activity activity, String tagId) {
        this.tagId = tagId;
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        MMAdError error = StubAdView.check(tagId);
        if (error == null && config.container == null) {
            error = new MMAdError(MMAdError.RENDER_ERROR, "no splash container");
        }
        final MMAdError result = error;
        StubAdView.post(() -> {
            if (result != null) {
                listener.onError(result);
                return;
            }
            final View[] view = new View[1];
            final Runnable dismiss = () -> {
                config.container.removeView(view[0]);
                listener.onAdDismissed();
            };
            view[0] = StubAdView.create(config.container.getContext(), "Splash ad " + tagId, listener::onAdClicked,
                    "Skip", () -> {
                        StubAdView.cancel(dismiss);
                        config.container.removeView(view[0]);
                        listener.onAdSkip();
                    });
            config.container.addView(view[0]);
            listener.onAdShow();
            // The stub ends every ad on a fixed DURATION_MS (5000 ms) timer, which the skip
            // control cancels before it removes the view.
            StubAdView.postDelayed(dismiss, DURATION_MS);
        });
    }
}
