/*
 * Defines the contract an analytics channel implements: a readiness check, initialisation under a
 * provider name, event, value and location reporting, and per-Activity lifecycle and result hooks.
 * Only onTrackEvent has a body, and it is empty, so subclasses override it only when they need it.
 */
package app.stats.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/** Base class for an analytics channel. */
public abstract class AnalyticsProvider {

    public abstract boolean isReady(Context context);

    public abstract void init(Context context, String providerName);

    public abstract void trackEvent(Context context, String eventName, String desc);

    /**
     * Takes named parameters as a string map, unlike trackEvent, which takes one description
     * string.
     */
    public abstract void trackEventWithParams(Context context, String eventName, HashMap<String, String> obj);

    public abstract void trackValue(double preEcpm, String adNetworkName, int adFormat, double currency, int precision);

    public abstract void trackLocation(double latitude, double longitude, int address);

    public abstract void activityOnCreate(Activity activity);

    public abstract void activityOnResume(Activity activity);

    public abstract void activityOnPause(Activity activity);

    public abstract void activityOnDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);


    /** Does nothing by default. */
    public void onTrackEvent(Context context, String eventName, HashMap<String, String> obj) {
    }

}
