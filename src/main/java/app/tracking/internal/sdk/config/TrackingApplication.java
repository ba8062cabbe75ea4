/*
 * Connects PaySdkManager to the application lifecycle: attach gets the base context once it is
 * set, and init runs after the superclass onCreate.
 */
package app.tracking.internal.sdk.config;

import android.app.Application;
import android.content.Context;

public class TrackingApplication extends Application {
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        PaySdkManager.attach(this, context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PaySdkManager.init(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
