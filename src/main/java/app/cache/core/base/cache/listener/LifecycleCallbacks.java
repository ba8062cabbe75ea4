/*
 * Lets the app's start drive a module through the Application's and activities' lifecycle, with
 * warmUp and init as its set-up steps.
 */
package app.cache.core.base.cache.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/** A module driven by the app's start: the Application's and the activities' lifecycle. */
public interface LifecycleCallbacks {
    void warmUp();

    void onApplicationAttachBaseContext(Application app, Context base);

    void init(Context ctx);

    void onApplicationCreate(Application app);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Gets only the new Intent, not the activity it came to.
     */
    void onActivityNewIntent(Intent intent);
}
