/*
 * Single shared holder that PaySdkManager attaches to the Application at start. From then on it
 * follows the activity lifecycle to know the latest created or resumed activity and how many
 * activities are started. It also keeps a list of int callbacks that dispatchResult calls in the
 * order they were added, and it posts tasks to the main thread.
 */
package app.tracking.internal.sdk.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ui.widget.notify.util.AppUtils;

/** The application and the current (last resumed) activity, kept by the activity lifecycle from the start. */
public final class AppContextHolder implements Application.ActivityLifecycleCallbacks {

    /** A result the app hands to whoever waits for it (the user's consent, a finished step). */
    public interface IntCallback {
        void onResult(int code);
    }

    private static final AppContextHolder holder = new AppContextHolder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A copy-on-write list, so a callback may add another, or release may clear the list, while
     * dispatchResult iterates without a ConcurrentModificationException; the loop sees the list as
     * it was when it began.
     */
    private final List<IntCallback> callbacks = new CopyOnWriteArrayList<>();
    private Application application;
    /**
     * Held weakly so the holder does not keep a finished activity alive; get() returns null once
     * the activity is collected or cleared.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);
    /**
     * Started minus stopped activities. For example, A starts (1), B starts (2), A stops (1), so
     * the app still counts as in the foreground.
     */
    private int started;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return holder;
    }

    public static AppContextHolder getHolder() {
        return holder;
    }

    /**
     * Resets the current activity and the counter before registering, so counting starts with the
     * activities that start afterwards.
     */
    void attach(Application app) {
        application = app;
        current.clear();
        started = 0;
        app.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public String getPackageName() {
        // Needs attach first; before it the application is null.
        return application.getPackageName();
    }

    public Activity getActivity() {
        return current.get();
    }

    public Activity getCurrentActivity() {
        return getActivity();
    }

    public Activity getTopActivity() {
        return getActivity();
    }

    public boolean isForeground() {
        return started > 0;
    }

    /** A value of the manifest's application meta-data. */
    public String getStoredValue(String key) {
        return AppUtils.getMetaData(application, key);
    }

    public void postTask(Runnable task) {
        mainHandler.post(task);
    }

    /** Finishes the current activity and forgets it, before the process goes. */
    public void release() {
        Activity activity = current.get();
        if (activity != null) {
            activity.finish();
        }
        current.clear();
        callbacks.clear();
    }

    public void addCallback(IntCallback callback) {
        callbacks.add(callback);
    }

    public void registerCompletion(IntCallback callback) {
        addCallback(callback);
    }

    /** Hands a result to every callback added. */
    public void dispatchResult(int code) {
        for (IntCallback callback : callbacks) {
            callback.onResult(code);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set on create as well as on resume, so an activity is known before its first resume.
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the current activity is forgotten; destroying any other activity leaves current as
        // it is.
        if (current.get() == activity) {
            current.clear();
        }
    }
}
