// Stand-in for the Xiaomi ad SDK (MiMo): a loaded full-screen interstitial ad, shown in a dialog over the activity.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.app.Dialog;

import com.xiaomi.ad.mediation.StubAdView;

public class MMFullScreenInterstitialAd {
    private final String title;
    private FullScreenInterstitialAdInteractionListener listener;
    private Dialog dialog;

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);
    }

    MMFullScreenInterstitialAd(String title) {
        this.title = title;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            listener.onAdRenderFail(this, com.xiaomi.ad.mediation.MMAdError.RENDER_ERROR, "no activity");
            return;
        }
        dialog = StubAdView.dialog(activity, StubAdView.create(activity, title, () -> listener.onAdClicked(this),
                "Close", () -> {
                    dialog.dismiss();
                    listener.onAdClosed(this);
                }));
        listener.onAdShown(this);
    }

    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
