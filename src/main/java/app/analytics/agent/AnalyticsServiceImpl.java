/*
 * Implements EventReporter by forwarding each call to the SdkProxy singleton, fetched again inside
 * every method, so this class keeps no state of its own.
 */
package app.analytics.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.no.sdk.SdkProxy;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

import app.listener.EventReporter;

@ServiceImpl
public class AnalyticsServiceImpl implements EventReporter {
    @Override
    public void applicationOnCreate(Application app) {
        SdkProxy ga = SdkProxy.getInstance();
        ga.applicationOnCreate(app);
    }

    @Override
    public void applicationAttachBaseContext(Application app, Context context) {
        SdkProxy ga = SdkProxy.getInstance();
        ga.applicationAttachBaseContext(app,context);
    }

    @Override
    public void activityOnPause(Activity activity) {
        SdkProxy ga = SdkProxy.getInstance();
        ga.activityOnPause(activity);
    }

    @Override
    public void activityOnCreate(Activity activity) {
        SdkProxy ga = SdkProxy.getInstance();
        ga.activityOnCreate(activity);
    }

    @Override
    public void trackEvent(Context context, String eventName, HashMap<String, String> params) {
        SdkProxy ga = SdkProxy.getInstance();
        ga.event(context,eventName,params);
    }

    @Override
    public void uploadCrash(String type, HashMap<String, Object> params) {
        SdkProxy ga = SdkProxy.getInstance();
        ga.crashUpload(type,params);
    }

    @Override
    public void initSdk(Context context) {
        SdkProxy ga = SdkProxy.getInstance();
        ga.init(context);
    }

    @Override
    public void warmUp() {
        SdkProxy ga = SdkProxy.getInstance();
    }

    @Override
    public void activityOnResume(Activity activity) {
        // Resume is forwarded like the other lifecycle hooks, one call per activity callback.
        SdkProxy ga = SdkProxy.getInstance();
        ga.activityOnResume(activity);
    }
}
