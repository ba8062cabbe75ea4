/*
 * Loads, displays and disposes of full-screen interstitial ads from a mediation SDK, keeping each
 * loaded ad in a map keyed by the request's slot id. loadAd builds a size and orientation config
 * from the current activity and the dialog orientation. A successful load stores the ad and marks
 * the request loaded and ready. showAd later takes the ad for that slot, attaches a listener that
 * forwards shown, click and close events to the request, and posts the display to the main thread.
 * A close, a render failure, destroyAd and removeAd each drop the slot's entry and destroy any
 * stored ad, so loadAd must succeed before showAd for the same slot.
 */
package ad.banner.manager;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import ad.popup.core.AdConfig;
import ad.popup.core.AdEventTracker;
import ad.popup.core.AdRequest;
import app.data.store.cache.util.Logger;
import app.asset.crypto.MainThreadPoster;
import app.config.NoticeConfig;
import app.tracking.internal.sdk.config.AppContextHolder;
import app.util.text.codec.strings.StringCipher;
import app.util.text.codec.strings.StringDecoder;

public class InterstitialAdManager {
    /**
     * Loaded ads waiting to be shown, keyed by slot id; a second successful load for the same slot
     * replaces the earlier entry.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();
    /**
     * Records whether the current show reached onAdShown. One flag serves all slots: showAd resets
     * it before each display, and a close reads it to decide whether the request hears onClosed.
     */
    public boolean adShown;

    /**
     * Accepts every provider list, including an empty one, because the arguments are never
     * examined.
     */
    public boolean isSupported(String... providers) {
        return true;
    }

    public void loadAd(final AdRequest adRequest) {
        Logger.log(StringDecoder.decrypt(new byte[]{ }, 100), StringCipher.decrypt(new byte[]{ }, 58) + adRequest.getSlotId());
        // The SDK config needs an activity for insertion, so without one the request is reported
        // as failed and no load starts.
        Activity activity = AppContextHolder.getInstance().getActivity();
        if (activity == null) {
            Logger.logError(StringDecoder.decrypt(new byte[]{ }, 221), StringCipher.decrypt(new byte[]{ }, 22));
            adRequest.reportFailure(StringDecoder.decrypt(new byte[]{ }, 255), StringCipher.decrypt(new byte[]{ }, 255), "",  "");
            return;
        }
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(activity);
        // Orientation 0 selects landscape with 1920 by 1080 image and view sizes. Any other value,
        // for example 1, selects portrait with the dimensions swapped to 1080 by 1920.
        if (NoticeConfig.getInstance().getDialogOrientation() == 0) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }
        MMAdFullScreenInterstitial fullScreenInterstitialAd;
        fullScreenInterstitialAd = new MMAdFullScreenInterstitial(AppContextHolder
                .getInstance().getApplication(), adRequest.getPlacementId());
        // onCreate runs on the new loader before load is issued. The loader is not kept
        // afterwards; only the ad delivered to the callback is stored.
        fullScreenInterstitialAd.onCreate();
        // Load a full screen interstitial Ad.
        fullScreenInterstitialAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {

            //Callback that a full screen interstitial ad has been loaded.
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd interstitialAd) {
                Logger.log(StringDecoder.decrypt(new byte[]{ }, 63), StringDecoder.decrypt(new byte[]{ }, 191) + adRequest.getSlotId());
                // Keep the loaded ad for its slot until it is shown.
                ads.put(adRequest.getSlotId(), interstitialAd);
                // Both marks are set after the map entry exists, so a caller that reacts to
                // readiness finds the ad when it calls showAd.
                adRequest.markLoaded();
                adRequest.markReady();
            }

            //Callback that a full screen interstitial ad had an error while loading.
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                // Loading error
                Logger.log(StringCipher.decrypt(new byte[]{ }, 236), StringCipher.decrypt(new byte[]{ }, 82) + error.errorCode +
                        StringDecoder.decrypt(new byte[]{ }, 38) + error.toString() +
                        StringDecoder.decrypt(new byte[]{ }, 166) + error.errorMessage);
                // The SDK error code goes in its own argument. The external code and the message
                // are joined into the last argument, and the second is left empty.
                adRequest.reportError(StringCipher.decrypt(new byte[]{ }, 214), "", "" + error.errorCode,
                        StringDecoder.decrypt(new byte[]{ }, 106) + error.externalErrorCode
                                + StringCipher.decrypt(new byte[]{ }, 132) + error.errorMessage);
            }
        });
    }

    public void showAd(final AdRequest adRequest, AdConfig adConfig) {
        Logger.log(StringDecoder.decrypt(new byte[]{ }, 89), StringDecoder.decrypt(new byte[]{ }, 57) + adRequest.getSlotId());

        final MMFullScreenInterstitialAd fullScreenInterstitialAd;
        // A slot that was never loaded, or was already closed, destroyed or removed, yields null
        // here and leads to the failure report below.
        fullScreenInterstitialAd = ads.get(adRequest.getSlotId());
        if (adConfig.getActivity() == null) {
            Logger.log(StringDecoder.decrypt(new byte[]{ }, 237), StringDecoder.decrypt(new byte[]{ }, 25));
            adRequest.reportFailure(StringDecoder.decrypt(new byte[]{ }, 133), StringDecoder.decrypt(new byte[]{ }, 86), "",  "");
            return;
        }
        if (fullScreenInterstitialAd == null || adConfig.getActivity() == null) {
            Logger.log(StringCipher.decrypt(new byte[]{ }, 190), StringCipher.decrypt(new byte[]{ }, 12));
            adRequest.reportFailure(StringDecoder.decrypt(new byte[]{ }, 96), StringCipher.decrypt(new byte[]{ }, 173), "",  "");
            return;
        }
        // Cleared before the listener is attached, so a close that arrives before any shown
        // callback does not notify onClosed.
        adShown = false;
        fullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {

            @Override
            //Callback that a full screen interstitial ad had an error while showing.
            public void onAdRenderFail(MMFullScreenInterstitialAd interstitialAd, int errorCode, String errorMessage) {
                Logger.log(StringDecoder.decrypt(new byte[]{ }, 15), StringDecoder.decrypt(new byte[]{ }, 211) + errorCode + StringDecoder.decrypt(new byte[]{ }, 252) + errorMessage);
                adRequest.reportFailure(StringCipher.decrypt(new byte[]{ }, 42), "",  "" + errorCode, errorMessage);
                // A failed render discards the ad, so showing this slot again needs a fresh
                // loadAd.
                ads.remove(adRequest.getSlotId());
                interstitialAd.onDestroy();
            }

            @Override
            public void onAdShown(MMFullScreenInterstitialAd interstitialAd) {
                Logger.log(StringCipher.decrypt(new byte[]{ }, 192), StringCipher.decrypt(new byte[]{ }, 158) + adRequest.getSlotId());
                adShown = true;
                adRequest.onShown();
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd interstitialAd) {
                Logger.log(StringDecoder.decrypt(new byte[]{ }, 46), StringDecoder.decrypt(new byte[]{ }, 11));
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd interstitialAd) {
                Logger.log(StringCipher.decrypt(new byte[]{ }, 2), StringDecoder.decrypt(new byte[]{ }, 175));
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd interstitialAd) {
                Logger.log(StringDecoder.decrypt(new byte[]{ }, 115), StringDecoder.decrypt(new byte[]{ }, 182));
                // A close without a prior onAdShown only releases the request; onClosed is
                // reported only when the ad was actually displayed.
                if (adShown) {
                    adRequest.onClosed();
                }
                // Release, removal and destruction run on every close, whether or not the ad was
                // shown.
                adRequest.release();
                ads.remove(adRequest.getSlotId());
                interstitialAd.onDestroy();
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd interstitialAd) {
                Logger.log(StringDecoder.decrypt(new byte[]{ }, 229), StringCipher.decrypt(new byte[]{ }, 248));
                adRequest.onClicked();
            }
        });

        // The display runs on the main thread after a 500 ms delay. It uses the activity that
        // adConfig returns when the runnable executes, not the one seen when showAd was called.
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                fullScreenInterstitialAd.showAd(adConfig.getActivity());
            }
        }, 500L);
    }

    /**
     * A null request is ignored. Otherwise the request is released, its slot entry is dropped, the
     * ad is destroyed only if one was stored, and the request's event name is tracked.
     */
    public void destroyAd(AdRequest adRequest) {
        if (adRequest != null) {
            adRequest.release();
            MMFullScreenInterstitialAd fullScreenInterstitialAd = ads.get(adRequest.getSlotId());
            ads.remove(adRequest.getSlotId());
            if (fullScreenInterstitialAd != null) {
                fullScreenInterstitialAd.onDestroy();
            }
            AdEventTracker.sharedInstance().trackEvent(adRequest.getEventName());
        }
    }

    public void removeAd(AdRequest adRequest) {
        try {
            // If the request is null, getSlotId throws before anything changes. If the slot holds
            // no ad, the removal still happens and then the onDestroy call on null throws. The
            // empty catch swallows either exception.
            int adId = adRequest.getSlotId();
            MMFullScreenInterstitialAd fullScreenInterstitialAd = ads.get(adId);
            ads.remove(adId);
            fullScreenInterstitialAd.onDestroy();
        } catch (Exception ex) {}
    }

}
