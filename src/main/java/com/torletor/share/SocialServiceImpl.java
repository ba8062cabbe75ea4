/*
 * Forwards the lifecycle events it receives through LifecycleCallbacks to the SocialManager
 * singleton. Each activity event goes to the matching SocialManager method, and init calls
 * SocialManager's init; the application attach and create events do nothing.
 */
package com.torletor.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.cache.core.base.cache.listener.LifecycleCallbacks;
import app.tracking.internal.sdk.config.AppContextHolder;

/** The social module: starts SocialManager with the app and hands it the activity lifecycle. */
@ServiceImpl
public class SocialServiceImpl implements LifecycleCallbacks {

    @Override
    public void warmUp() {
        // Only fetches the singleton and drops the result, so the only effect is whatever
        // getInstance does on its first call.
        SocialManager.getInstance();
    }

    @Override
    public void onApplicationAttachBaseContext(Application app, Context base) {
    }

    @Override
    public void init(Context ctx) {
        // The given context is not passed on, because SocialManager's init takes no argument.
        SocialManager.getInstance().init();
    }

    @Override
    public void onApplicationCreate(Application app) {
    }

    @Override
    public void onActivityCreate(Activity activity) {
        SocialManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        SocialManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        SocialManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SocialManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        // This callback gets no activity, so the current one is taken from AppContextHolder.
        SocialManager.getInstance().activityOnNewIntent(AppContextHolder.getInstance().getActivity(), intent);
    }
}
