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
    public void applicationAttachBaseContext(Application app, Context ctxu) {
        SdkProxy ga = SdkProxy.getInstance();
        ga.applicationAttachBaseContext(app,ctxu);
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
    public void trackEvent(Context paramContext, String paramString, HashMap<String, String> paramMap) {
        SdkProxy ga = SdkProxy.getInstance();
        ga.event(paramContext,paramString,paramMap);
    }

    @Override
    public void uploadCrash(String str, HashMap<String, Object> obj) {
        SdkProxy ga = SdkProxy.getInstance();
        ga.crashUpload(str,obj);
    }

    @Override
    public void initSdk(Context paramContext) {
        SdkProxy ga = SdkProxy.getInstance();
        ga.init(paramContext);
    }

    @Override
    public void warmUp() {
        SdkProxy ga = SdkProxy.getInstance();
    }

    @Override
    public void activityOnResume(Activity activity) {
        SdkProxy ga = SdkProxy.getInstance();
        ga.activityOnResume(activity);
    }
}
