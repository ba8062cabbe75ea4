// Stand-in for the social SDK's agent (the base of the WeChat/QQ-like share and login agents): the
// services' apps are not on this device, so an agent is never connected and answers every request with a
// failed result; the activity lifecycle it is handed needs nothing from it.
package com.bl.m;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import sdk.social.callback.ActivityLauncher;
import sdk.social.callback.SocialResult;

public class ActivityHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private HashMap<String, String> userInfo = new HashMap<>();

    private void answerFailed(ActivityLauncher callback) {
        callback.onResult(new SocialResult(false, new HashMap<String, String>()));
    }

    /** The agent type this agent serves (0: none). */
    public int getRequestCode() {
        return 0;
    }

    public SocialResult getAdapter() {
        return null;
    }

    public SocialResult getRequestBuilder() {
        return new SocialResult(true, userInfo);
    }

    public boolean isFeatureEnabled() {
        return false;
    }

    public boolean isConnected() {
        return false;
    }

    public boolean hasPendingUpdate() {
        return false;
    }

    public boolean isSessionActive() {
        return false;
    }

    public void postToContext(Context context, Runnable task) {
        handler.post(task);
    }

    public void onPermissionsResult(int tagType, String[] tagValue, String tagDesc, String message,
                                    ActivityLauncher callback) {
        answerFailed(callback);
    }

    public void loadParams(HashMap<String, String> params, ActivityLauncher callback) {
        answerFailed(callback);
    }

    public void applyParams(HashMap<String, String> params, ActivityLauncher callback) {
        answerFailed(callback);
    }

    public void handleResponse(ActivityLauncher callback) {
        answerFailed(callback);
    }

    public void loginWithType(int type, ActivityLauncher callback) {
        answerFailed(callback);
    }

    public void dispatchMessage(String orderId, String miniProgramId, ActivityLauncher callback) {
        answerFailed(callback);
    }

    public void setCallback(ActivityLauncher callback, int code) {
        answerFailed(callback);
    }

    public void registerCallback(ActivityLauncher callback) {
        answerFailed(callback);
    }

    public void saveState(HashMap<String, String> info) {
        userInfo = new HashMap<>(info);
    }

    public void logEvent(String miniProgramId, String extra) {
    }

    public void releaseResources() {
    }

    public void openApplication() {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigChanged(Activity activity, Configuration newConfig) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityPreLaunch(Activity activity) {
    }

    public void onActivityFocus(Activity activity) {
    }

    public void onActivitySaved(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }
}
