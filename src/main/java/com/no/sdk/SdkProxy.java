/*
 * Fans out the analytics calls (application attach and create, init, activity create, resume and
 * pause, events and crash uploads) to each channel in a fixed list, in list order. The list holds
 * only one UmengAnalytics. Callers get the single eager instance through getInstance.
 */
package com.no.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.analytics.agent.AnalyticsBase;
import app.analytics.agent.UmengAnalytics;

/** The analytics service's fan-out: hands the lifecycle, each event and each crash report to every channel. */
public final class SdkProxy {
    private static final SdkProxy instance = new SdkProxy();

    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException. A new channel has to be added in this expression.
     */
    private final List<AnalyticsBase> channels = Arrays.<AnalyticsBase>asList(new UmengAnalytics());

    public static SdkProxy getInstance() {
        return instance;
    }

    /**
     * Each channel receives only the Application, not the context argument.
     */
    public void applicationAttachBaseContext(Application app, Context context) {
        for (AnalyticsBase channel : channels) {
            channel.applicationAttachBaseContext(app);
        }
    }

    public void init(Context context) {
        for (AnalyticsBase channel : channels) {
            channel.init(context);
        }
    }

    public void applicationOnCreate(Application app) {
        for (AnalyticsBase channel : channels) {
            channel.applicationOnCreate(app);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsBase channel : channels) {
            channel.onCreate(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsBase channel : channels) {
            channel.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsBase channel : channels) {
            channel.onPause(activity);
        }
    }

    /**
     * Every channel receives the same params map instance, not a copy.
     */
    public void event(Context context, String eventName, HashMap<String, String> params) {
        for (AnalyticsBase channel : channels) {
            channel.event(context, eventName, params);
        }
    }

    public void crashUpload(String type, HashMap<String, Object> crashInfos) {
        for (AnalyticsBase channel : channels) {
            channel.crashUpload(type, crashInfos);
        }
    }
}
