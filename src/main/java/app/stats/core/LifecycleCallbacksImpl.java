/*
 * Relays each Application and Activity lifecycle callback to the shared AbstractAnalyticsTracker
 * returned by getInstance(), with one call per method and the arguments passed on unchanged. The
 * class keeps no state of its own, and @ServiceImpl marks it as the implementation of
 * LifecycleCallbacks.
 */
package app.stats.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.stats.core.LifecycleCallbacks;

/**
 * Forwards Application and Activity lifecycle callbacks to
 * {@link AbstractAnalyticsTracker}.
 */
@ServiceImpl
public class LifecycleCallbacksImpl implements LifecycleCallbacks {


    @Override
    public void onInit(Context context) {
        // The context argument is not forwarded, because the tracker's init() takes no arguments.
        AbstractAnalyticsTracker.getInstance().init();
    }

    /** Touches the tracker so its instance is created early. */
    @Override
    public void onPreload() {
        AbstractAnalyticsTracker.getInstance();
    }

    @Override
    public void onApplicationCreate(Application application) {
        AbstractAnalyticsTracker.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context context) {
        // Both the application and the base context being attached are passed through to the
        // tracker.
        AbstractAnalyticsTracker.getInstance().applicationAttachBaseContext(application, context);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // Each Activity hook hands the same Activity to the matching tracker method on whatever
        // instance getInstance() returns.
        AbstractAnalyticsTracker.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AbstractAnalyticsTracker.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AbstractAnalyticsTracker.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        AbstractAnalyticsTracker.getInstance().activityOnDestroy(activity);
    }
}
