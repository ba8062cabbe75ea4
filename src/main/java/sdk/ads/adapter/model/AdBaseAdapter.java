package sdk.ads.adapter.model;

import android.app.Activity;

import ad.popup.core.AdConfig;
import ad.popup.core.AdRequest;

/** An ad network's adapter in the ad framework: on an activity, it loads, shows and closes the game's ads. */
public abstract class AdBaseAdapter {
    public Activity activity;

    public abstract String getName();

    public boolean init(Activity activity) {
        this.activity = activity;
        return true;
    }

    public abstract void openSplash(String mediaType, String positionId, String resolution, String activityName);

    public abstract void openAD(AdRequest adInfo, AdConfig adConfig);

    public abstract void loadAD(AdRequest adInfo);

    public abstract void checkAD(AdRequest adInfo);

    public abstract void closeAD(AdRequest adInfo);

    public abstract void clearTimeOutAd(AdRequest adInfo);

    public abstract void loadAdSource(AdSource adSource);

    public void onPause() {
    }

    public void onDestroy() {
        activity = null;
    }
}
