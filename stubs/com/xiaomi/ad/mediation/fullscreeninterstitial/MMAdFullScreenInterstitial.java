// Stand-in for the Xiaomi ad SDK (MiMo): full-screen interstitial ad loader. A load answers one ad.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAdView;

public class MMAdFullScreenInterstitial {
    private final String tagId;

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    public MMAdFullScreenInterstitial(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        final MMAdError error = StubAdView.check(tagId);
        StubAdView.post(() -> {
            if (error != null) {
                listener.onFullScreenInterstitialAdLoadError(error);
            } else {
                // The ad is built here from the tag id alone, with no request; the real SDK
                // fetches ads over the network.
                listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd("Interstitial ad " + tagId));
            }
        });
    }
}
