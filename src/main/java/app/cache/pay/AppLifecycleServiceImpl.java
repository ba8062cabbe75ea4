/*
 * Forwards every application and activity lifecycle callback it receives to the PayManager
 * singleton, passing the arguments through unchanged. Each method holds one call, so the order and
 * timing of calls into PayManager are set entirely by whoever invokes these callbacks.
 */
package app.cache.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.cache.core.base.cache.listener.LifecycleCallbacks;

@ServiceImpl
public class AppLifecycleServiceImpl implements LifecycleCallbacks {

    @Override
    public void onApplicationCreate(Application app) {
        PayManager.getInstance().applicationOnCreate(app);
    }

    @Override
    public void onApplicationAttachBaseContext(Application app, Context base) {
        PayManager.getInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void onActivityPause(Activity activity) {
        PayManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        PayManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        // This callback carries no Activity, so the payment code only gets the new Intent itself.
        PayManager.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void init(Context ctx) {
        PayManager.getInstance().init(ctx);
    }

    @Override
    public void warmUp() {
        // The returned instance is discarded, so obtaining the singleton is the only effect here.
        PayManager.getInstance();
    }

    @Override
    public void onActivityResume(Activity activity) {
        PayManager.getInstance().activityOnResume(activity);
    }
}
