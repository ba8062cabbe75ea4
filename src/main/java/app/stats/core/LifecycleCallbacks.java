/*
 * Implemented by modules that PaySdkManager drives: during attach it calls onPreload then
 * onApplicationAttachBaseContext, during init onInit then onApplicationCreate, and it forwards
 * activity create, resume, pause and destroy.
 */
package app.stats.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** The statistics module's view of the Application's and the activities' lifecycle. */
public interface LifecycleCallbacks {
    void onPreload();

    void onApplicationAttachBaseContext(Application application, Context context);

    void onInit(Context context);

    void onApplicationCreate(Application application);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
}
