package app.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/** The analytics module: lifecycle from the app's start, events and crash reports from the app. */
public interface EventReporter {
    void warmUp();

    void applicationAttachBaseContext2(Application app, Context context);

    void initSdk(Context context);

    void applicationOnCreate2(Application app);

    void activityOnCreate2(Activity activity);

    void activityOnResume2(Activity activity);

    void activityOnPause2(Activity activity);

    void trackEvent(Context context, String eventName, HashMap<String, String> params);

    void uploadCrash(String type, HashMap<String, Object> params);
}
