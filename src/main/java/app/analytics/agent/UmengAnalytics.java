/*
 * Passes analytics calls to LogUploader's static methods and keeps no state of its own:
 * initAnalytics for set-up, trackPage for pages, logEvent for events and sendEvent for crash
 * reports. Every other override is empty, so those calls are dropped without error.
 */
package app.analytics.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * The Umeng analytics channel, over {@link LogUploader}: set-up from the manifest meta-data, events, pages (each
 * resumed activity) and crash reports. The app makes none of the other calls (levels, pay, profile...).
 */
public class UmengAnalytics extends AnalyticsBase {

    /**
     * Returns true whatever initAnalytics does, as long as it does not throw.
     */
    @Override
    public boolean init(Context context) {
        LogUploader.initAnalytics(context);
        return true;
    }

    @Override
    public void onResume(Activity activity) {
        // getLocalClassName is the class name relative to the app's package, e.g. an activity
        // ui.MainActivity in that package gives the page "ui.MainActivity".
        onPageStart(activity.getLocalClassName());
    }

    @Override
    public void onPageStart(String pageName) {
        LogUploader.trackPage(pageName);
    }

    @Override
    public void event(Context context, String id, HashMap<String, String> e) {
        // The String map is copied into an Object-valued map because logEvent takes one; a null
        // map throws in the HashMap constructor.
        LogUploader.logEvent(id, new HashMap<String, Object>(e));
    }

    @Override
    public void crashUpload(String type, HashMap<String, Object> crashInfos) {
        // A crash goes out as an ordinary event named by its type, through sendEvent rather than
        // logEvent.
        LogUploader.sendEvent(type, crashInfos);
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void setDebugMode(boolean none) {
    }

    @Override
    public void event(Context context, String id) {
        // A parameterless event passes null as its map, while the three-argument form always
        // passes a map.
        LogUploader.logEvent(id, null);
    }

    /**
     * The label is not passed on; the event is dropped.
     */
    @Override
    public void event(Context context, String id, String label) {
    }

    /**
     * Valued events are dropped with their parameters and value.
     */
    @Override
    public void eventValue(Context context, String id, HashMap<String, String> e, int value) {
    }

    @Override
    public void startLevel(String level) {
    }

    @Override
    public void finishLevel(String level, String extras) {
    }

    @Override
    public void failLevel(String level, String extras) {
    }

    @Override
    public void pay(double cash, double coin, int source) {
    }

    @Override
    public void pay(double cash, String item, int amount, double price, int source) {
    }

    @Override
    public void buy(String item, int amount, double price) {
    }

    @Override
    public void use(String item, int amount, double price) {
    }

    @Override
    public void bonus(String triggerId, int amount, double price, int source) {
    }

    @Override
    public void bonus(double coin, int source) {
    }

    @Override
    public void setPlayerLevel(int playerLevel) {
    }

    @Override
    public void profileSignIn(String ID) {
    }

    @Override
    public void profileSignIn(String provider, String ID) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void applicationOnCreate(Application app) {
    }

    @Override
    public void applicationAttachBaseContext(Application app) {
    }

    @Override
    public void profileSignOff() {
    }

    @Override
    public void setOpenGLContext(GL10 context) {
    }
}
