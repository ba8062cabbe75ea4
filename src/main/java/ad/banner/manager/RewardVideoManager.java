/*
 * Loads a reward video through the mediation SDK, caches each loaded ad in a map keyed by the
 * request's id, and shows it straight away by calling back into the request. loadAd stores the ad
 * before calling the request's onLoaded and show, so showAd can find it under the same id. showAd
 * attaches an interaction listener that sets the shared rewarded flag when the video completes or
 * grants its reward. On close, releaseAd reports either finish or an error from that flag,
 * releases the request, and destroys and removes the cached ad.
 */
package ad.banner.manager;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ad.popup.core.AdRequest;
import ad.popup.core.AdConfig;
import app.config.NoticeConfig;
import app.tracking.internal.sdk.config.AppContextHolder;
import ad.core.base.util.log.Logger;
import ad.support.text.codec.strings.StringDecoder;
import ad.support.text.codec.strings.StringDecoder2;

/**
 * RewardVideoManager is a wrapper around the Xiaomi mediation reward video ad.
 */
public class RewardVideoManager {
    public String logTag = StringDecoder2.decode(new byte[]{}, 34);
    /**
     * One flag per manager, not per request: showAd resets it to false before each show, the
     * completion and reward callbacks set it true, and releaseAd reads it to choose finish or an
     * error.
     */
    public boolean rewarded;
    /**
     * Keyed by the request id, not the ad unit id. destroyAd leaves the key with a null value,
     * while releaseAd removes the key entirely.
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap<>();

    /**
     * Load a reward video ad and show it once it is loaded.
     *
     * @param loadRequest - The request object that contains all the details for loading
     */
    public void loadAd(final AdRequest loadRequest) {

        // With no activity the load fails early through onError, and no SDK ad object is created.
        Activity activity = AppContextHolder.getInstance().getActivity();
        if (activity == null) {
            String errMsg = logTag + StringDecoder2.decode(new byte[]{}, 128);
            Logger.logError(StringDecoder.decode(new byte[]{}, 10), errMsg);
            loadRequest.onError(StringDecoder.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 237), "", "");
            return;
        }
        // The SDK object gets the application context, with the ad unit taken from getAdId.
        MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(activity.getApplication(), loadRequest.getAdId());
        String infoMsg = logTag + StringDecoder2.decode(new byte[]{}, 236);
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 2), infoMsg);

        // The portrait sizes set here are defaults; both orientation branches below overwrite
        // them, so only rewardCount, rewardName and userId survive unchanged.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.rewardCount = 5;  // 奖励数量
        adConfig.rewardName = StringDecoder.decode(new byte[]{}, 208);
        adConfig.userId = StringDecoder.decode(new byte[]{}, 23);

        // Only orientation 0 selects landscape (1920x1080 image and view). Any other value,
        // including unexpected ones, falls through to portrait (1080x1920).
        boolean isHorizontal = NoticeConfig.getInstance().getOrientation() == 0;
        if (isHorizontal) {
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
        // The ad activity is the same one checked above; showAd later shows the ad in the current
        // activity, which may differ.
        adConfig.setRewardVideoActivity(activity);
        rewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                // Joins errorCode, externalErrorCode and errorMessage into one log line. The
                // request is told through notifyError, with the code as a string in the third
                // argument and the external code plus message in the fourth.
                String errMsg = logTag + StringDecoder2.decode(new byte[]{}, 202) + error.errorCode + StringDecoder2.decode(new byte[]{}, 18) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 162) + error.errorMessage;
                Logger.logError(StringDecoder2.decode(new byte[]{}, 89), errMsg);
                loadRequest.notifyError(StringDecoder.decode(new byte[]{}, 93), "", error.errorCode + "", StringDecoder2.decode(new byte[]{}, 187) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 183) + error.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                String infoMsg = logTag + StringDecoder2.decode(new byte[]{}, 49);
                Logger.logDebug(StringDecoder2.decode(new byte[]{}, 236), infoMsg);
                // Stored before onLoaded and show so the lookup by request id in showAd succeeds.
                // A second load with the same id replaces any earlier entry for it.
                ads.put(loadRequest.getRequestId(), ad);
                loadRequest.onLoaded();
                loadRequest.show();
            }
        });
    }

    /**
     * Destroy the cached ad associated with this request and clear its cache entry.
     *
     * @param loadRequest - The request object that contains all the details for loading
     */
    public void destroyAd(final AdRequest loadRequest) {
        // Any exception, including one from a null request or from destroy, is swallowed, so
        // destroyAd never throws.
        try {
            int adId = loadRequest.getRequestId();

            MMRewardVideoAd rewardVideoAd = ads.get(adId);
            if (rewardVideoAd != null) {
                // The value is set to null rather than removed, so a later showAd for this id
                // finds null and reports an error, and releaseAd skips destroy but still removes
                // the key.
                ads.put(adId, null);
                rewardVideoAd.destroy();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Show the cached reward video in the current activity.
     *
     * @param showRequest - The request object of the ad to show
     * @param adConfig    - Not used
     */
    public void showAd(final AdRequest showRequest, AdConfig adConfig) {

        // Looks up the ad before checking the activity, but uses getCurrentActivity, unlike the
        // getActivity call in loadAd.
        MMRewardVideoAd rewardVideoAd = ads.get(showRequest.getRequestId());
        Activity activity = AppContextHolder.getInstance().getCurrentActivity();
        // The activity check comes first, so with no activity the ad stays cached and unshown.
        if (null == activity) {
            String errMsg = logTag + StringDecoder.decode(new byte[]{}, 51);
            Logger.logError(StringDecoder2.decode(new byte[]{}, 155), errMsg);
            showRequest.onError(StringDecoder2.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 63), "", "");
            return;
        }
        if (rewardVideoAd != null) {
            // Reset before the listener is attached so a result from an earlier show cannot carry
            // over into this one.
            rewarded = false;
            rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    String infoMsg = logTag + StringDecoder2.decode(new byte[]{}, 94);
                    Logger.logDebug(StringDecoder2.decode(new byte[]{}, 205), infoMsg);
                    showRequest.onShown();
                }

                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                    String errMsg = logTag + StringDecoder2.decode(new byte[]{}, 219) + error.errorCode + StringDecoder2.decode(new byte[]{}, 118) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 133) + error.errorMessage;
                    Logger.logError(StringDecoder.decode(new byte[]{}, 13), errMsg);
                    showRequest.onError(StringDecoder2.decode(new byte[]{}, 101), "", error.errorCode + "", StringDecoder.decode(new byte[]{}, 188) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 216) + error.errorMessage);
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {
                    String infoMsg = logTag + StringDecoder2.decode(new byte[]{}, 67);
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 193), infoMsg);
                    // Completion counts as a reward just like onAdReward, so either callback alone
                    // leads releaseAd to call finish.
                    rewarded = true;
                }

                @Override
                public void onAdClicked(MMRewardVideoAd ad) {
                    String infoMsg = logTag + StringDecoder.decode(new byte[]{}, 79);
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 75), infoMsg);
                    showRequest.onClicked();
                }

                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    String infoMsg = logTag + StringDecoder.decode(new byte[]{}, 242);
                    Logger.logDebug(StringDecoder2.decode(new byte[]{}, 170), infoMsg);
                    // Closing is the only path that reports the outcome. Example: skip at three
                    // seconds, so only onAdVideoSkipped fires, rewarded stays false, and releaseAd
                    // calls onError; watch to the end, so onAdVideoComplete sets it true and
                    // releaseAd calls finish.
                    releaseAd(showRequest);
                }

                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                    String infoMsg = logTag + StringDecoder.decode(new byte[]{}, 255);
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 182), infoMsg);
                    rewarded = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    // A skip only logs; it does not clear or set the flag.
                    String infoMsg = logTag + StringDecoder.decode(new byte[]{}, 29);
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 103), infoMsg);
                }
            });
            rewardVideoAd.showAd(activity);
        } else {
            // Reached when nothing is cached for this id, or when destroyAd has already set the
            // entry to null.
            String errMsg = logTag + StringDecoder2.decode(new byte[]{}, 190);
            Logger.logError(StringDecoder2.decode(new byte[]{}, 94), errMsg);
            showRequest.onError(StringDecoder.decode(new byte[]{}, 93), StringDecoder2.decode(new byte[]{}, 87), "", "");
        }
    }

    /**
     * Always reports the ad as available.
     *
     * @param keys Not used
     * @return always true
     */
    public boolean isAvailable(final String... keys) {

        // Returns true whether or not any ad is loaded, so it says nothing about the cache.
        return true;
    }

    /**
     * Report the result of a shown ad, release the request and destroy its cached ad.
     *
     * @param updateRequest The request of the closed ad
     */
    public void releaseAd(AdRequest updateRequest) {
        // A null request does nothing at all, including no cache cleanup.
        if (updateRequest != null) {
            // Exactly one of finish or onError is sent per call, chosen only by the shared flag.
            if (rewarded) {
                updateRequest.finish();
            } else {
                updateRequest.onError(StringDecoder2.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 161), "", "");
            }
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 124), logTag + StringDecoder.decode(new byte[]{}, 216) + rewarded);
            // release is called on every outcome, before the cached ad is cleaned up.
            updateRequest.release();
            if (ads != null && ads.size() > 0) {
                // Removes through the iterator so the entry can be deleted mid-loop without a
                // ConcurrentModificationException.
                for (Iterator<Map.Entry<Integer, MMRewardVideoAd>> it = ads.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<Integer, MMRewardVideoAd> item = it.next();
                    // The Integer key is unboxed against the int id, so this compares values, not
                    // references.
                    if (item.getKey() == updateRequest.getRequestId()) {
                        // The value is null when destroyAd has already destroyed this ad; the key
                        // is still removed.
                        if (item.getValue() != null) {
                            item.getValue().destroy();
                        }
                        it.remove();
                    }
                }
            }
        }
    }
}
