package app.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/** The analytics module: lifecycle from the app's start, events and crash reports from the app. */
public interface EventReporter {
    void warmUp();

    void applicationAttachBaseContext(Application app, Context context);

    void initSdk(Context context);

    void applicationOnCreate(Application app);

    void activityOnCreate(Activity activity);

    void activityOnResume(Activity activity);

    void activityOnPause(Activity activity);

    void trackEvent(Context context, String eventName, HashMap<String, String> params);

    void uploadCrash(String type, HashMap<String, Object> params);
}
