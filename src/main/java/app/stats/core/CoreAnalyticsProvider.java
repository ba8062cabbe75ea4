/*
 * Forwards the tracker's calls to the shared AnalyticsCore instance: init starts it with the
 * context, and resume and pause mark the start and stop of each activity's page. Of the event
 * methods only trackEventWithParams reaches the core; the others, and the create, destroy and
 * activity-result callbacks, do nothing.
 */
package app.stats.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import app.sdk.core.stats.event.AnalyticsCore;

/**
 * The statistics module's channel to the app's own analytics core ({@link AnalyticsCore}): its start and the
 * page times of the activities. The module hands it no events, values or locations.
 */
public class CoreAnalyticsProvider extends AnalyticsProvider {

    @Override
    public boolean isReady(Context context) {
        // Reports ready once the core holds a context, which the init below gives it.
        return AnalyticsCore.getInstance().context != null;
    }

    @Override
    public void init(Context context, String providerName) {
        // The provider name that AbstractAnalyticsTracker passes, the class's simple name, is not
        // used here.
        AnalyticsCore.getInstance().init(context);
    }

    @Override
    public void activityOnResume(Activity activity) {
        AnalyticsCore.getInstance().onPageStart(activity);
    }

    @Override
    public void activityOnPause(Activity activity) {
        AnalyticsCore.getInstance().onPageStop(activity);
    }

    @Override
    public void trackEvent(Context context, String eventName, String desc) {
    }

    @Override
    public void trackEventWithParams(Context context, String eventName, HashMap<String, String> obj) {
        AnalyticsCore.getInstance().trackEvent(eventName, obj);
    }

    @Override
    public void trackValue(double preEcpm, String adNetworkName, int adFormat, double currency, int precision) {
    }

    @Override
    public void trackLocation(double latitude, double longitude, int address) {
    }

    @Override
    public void activityOnCreate(Activity activity) {
    }

    @Override
    public void activityOnDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
