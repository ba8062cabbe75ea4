/*
 * Loads and shows a splash ad through MMAdSplash, one request at a time. start and restart store
 * the request and call loadSplash, which picks an activity, configures the ad, builds a
 * FrameLayout container, attaches it to an ad layer and loads. Listener callbacks report show,
 * click, dismiss, skip and error to the stored request, or track them by ad unit id when there is
 * none. Dismiss, skip, error and a missing activity all end in releaseAd. Callbacks read the
 * shared fields when they fire, so a newer start changes whom an earlier load's callbacks report
 * to.
 */
package ad.banner.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ad.base.lib.text.codec.StringDecoder;
import ad.base.lib.text.codec.StringDecoder2;
import ad.sdk.common.util.log.Logger;
import app.config.NoticeConfig;
import app.tracking.internal.sdk.config.AppContextHolder;
import app.toast.ViewUtils;
import ad.popup.core.AdConfig;
import ad.popup.core.AdEventTracker;
import ad.popup.core.AdRequest;
import ad.popup.core.AdLayerManager;

/**
 * 小米 Splash 广告管理器
 */
public class SplashAdManager {

    public static SplashAdManager instance;
    /**
     * Set on every loadSplash; it is the id the tracking calls use when there is no request.
     */
    public String adUnitId;
    public AdRequest request;
    /**
     * Replaced on every load; releaseAd detaches whichever container is current at that moment.
     */
    public FrameLayout splashContainer;
    /**
     * Prepended to every log line of this class.
     */
    public String prefix = StringDecoder.decode(new byte[]{}, 197);

    public static SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    /**
     * The activity comes from the config when there is one, otherwise from AppContextHolder's
     * current activity, as for a restart.
     */
    public final void loadSplash(String posId, AdConfig config) {
        Activity targetActivity;
        if (config != null) {
            targetActivity = config.getActivity();
        } else {
            targetActivity = AppContextHolder.getInstance().getCurrentActivity();
        }

        this.adUnitId = posId;

        // With no activity nothing is loaded: the failure is reported, or tracked as LOAD_FAILED,
        // and releaseAd closes out the request.
        if (targetActivity == null) {
            if (request != null) {
                request.reportError(StringDecoder.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 97), "", "");
            } else {
                AdRequest.track(
                    StringDecoder.decode(new byte[]{}, 85),
                    AdRequest.TrackEvent.LOAD_FAILED,
                    adUnitId
                );
            }
            releaseAd();
            return;
        }

        String activityInfo = prefix + StringDecoder2.decode(new byte[]{}, 29) + adUnitId;
        Logger.log(StringDecoder2.decode(new byte[]{}, 158), activityInfo);

        MMAdSplash mAdSplash = new MMAdSplash(targetActivity, adUnitId);

        // A fixed 1080 by 1920 image size is requested whatever the device's screen is.
        int screenWidth = 1080;
        int screenHeight = 1920;

        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = screenWidth;
        adConfig.imageHeight = screenHeight;
        adConfig.supportDeeplink = true;
        adConfig.splashAdTimeOut = 6000;
        adConfig.setSplashActivity(targetActivity);

        splashContainer = new FrameLayout(targetActivity);
        // Any Throwable while attaching is printed and swallowed, and the load still runs. If it
        // is thrown before setSplashContainer, the SDK gets no container.
        try {
            // With a config, the container goes into the config's named layer over its activity.
            // Without one, it is filled with the notice view (when that exists) and added to a
            // named layer container of AdLayerManager.
            if (config != null) {
                config.attachTo(splashContainer, StringDecoder2.decode(new byte[]{}, 142));
            } else {
                View slot = NoticeConfig.getInstance().createView(AppContextHolder.getInstance().getContext(), false);
                if (slot != null) {
                    splashContainer.addView(slot, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                }

                AdLayerManager.getInstance().getContainer(StringDecoder2.decode(new byte[]{}, 5))
                    .addView(splashContainer, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }

            adConfig.setSplashContainer(splashContainer);

            //下方slogan文字颜色
            adConfig.sloganColor = Color.WHITE;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        String loadInfo = prefix + StringDecoder.decode(new byte[]{}, 91);
        Logger.logAction(StringDecoder.decode(new byte[]{}, 90), loadInfo);
        mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdDismissed() {
                String info = prefix + StringDecoder2.decode(new byte[]{}, 244);
                Logger.logAction(StringDecoder2.decode(new byte[]{}, 124), info);
                if (request != null) {
                    request.onDismissed();
                }
                releaseAd();
            }

            @Override
            public void onAdShow() {
                String info = prefix + StringDecoder.decode(new byte[]{}, 163);
                Logger.logAction(StringDecoder.decode(new byte[]{}, 195), info);
                // Show and show-finished are both reported as soon as the ad is shown.
                if (request != null) {
                    request.onShown();
                    request.onShowFinished();
                } else {
                    AdRequest.track(
                        StringDecoder.decode(new byte[]{}, 167),
                        AdRequest.TrackEvent.SHOW,
                        adUnitId
                    );
                    AdRequest.track(
                        StringDecoder.decode(new byte[]{}, 177),
                        AdRequest.TrackEvent.SHOW_FINISHED,
                        adUnitId
                    );
                }
            }

            @Override
            public void onAdClicked() {
                String info = prefix + StringDecoder2.decode(new byte[]{}, 10);
                Logger.logAction(StringDecoder2.decode(new byte[]{}, 65), info);
                if (request != null) {
                    request.onClicked();
                } else {
                    AdRequest.track(
                        StringDecoder2.decode(new byte[]{}, 49),
                        AdRequest.TrackEvent.CLICK,
                        adUnitId
                    );
                }
            }

            @Override
            public void onAdSkip() {
                String info = prefix + StringDecoder2.decode(new byte[]{}, 233);
                Logger.logAction(StringDecoder2.decode(new byte[]{}, 64), info);
                if (request != null) {
                    request.onDismissed();
                }
                releaseAd();
            }

            @Override
            public void onError(MMAdError error) {
                String info = prefix + StringDecoder.decode(new byte[]{}, 2) +
                    error.errorCode + StringDecoder2.decode(new byte[]{}, 161) +
                    error.externalErrorCode + StringDecoder.decode(new byte[]{}, 14) +
                    error.errorMessage;
                Logger.logAction(StringDecoder2.decode(new byte[]{}, 90), info);

                // The request gets the SDK error code as its code, and a message built from the
                // external code and the error message.
                if (request != null) {
                    request.reportError(
                        StringDecoder.decode(new byte[]{}, 110),
                        "",
                        String.valueOf(error.errorCode),
                        StringDecoder2.decode(new byte[]{}, 47) + error.externalErrorCode +
                            StringDecoder2.decode(new byte[]{}, 67) + error.errorMessage
                    );
                } else {
                    AdRequest.track(
                        StringDecoder.decode(new byte[]{}, 43),
                        AdRequest.TrackEvent.LOAD_FAILED,
                        adUnitId
                    );
                }
                releaseAd();
            }
        });
    }

    public void start(AdRequest adRequest, AdConfig config) {
        request = adRequest;
        loadSplash(adRequest.getPosId(), config);
    }

    public void onNewRequest(AdRequest adRequest) {

    }

    /**
     * Without a config, loadSplash takes the current activity and the layer manager's container.
     */
    public void restart(AdRequest adRequest) {
        request = adRequest;
        loadSplash(adRequest.getPosId(), null);
    }

    /**
     * With a request, its track id is sent as an analytics event and the request is closed;
     * without one, a CLOSE is tracked by ad unit id. The container is detached in both cases.
     */
    public final void releaseAd() {
        if (request != null) {
            AdEventTracker.sharedInstance().trackEvent(request.getTrackId());
            request.close();
        } else {
            AdRequest.track(StringDecoder.decode(new byte[]{}, 158), AdRequest.TrackEvent.CLOSE, adUnitId);
        }
        ViewUtils.removeFromParent(splashContainer);
    }
}
