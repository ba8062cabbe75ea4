/*
 * All state lives on the single instance. The adapter is built on first use for whatever activity
 * AppContextHolder reports, and activity callbacks are registered at that moment. When that
 * activity is destroyed, the adapter is dropped and the callbacks unregistered, so the next call
 * builds a fresh one. Each load arms a main-thread timeout. dispatch logs every event and forwards
 * it to the listener only when one is set.
 */
package sdk.ads.adapter.model;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.ar.valmedex.AdAdapter;
import com.jh.ljzw.mi.R;

import ad.popup.core.AdConfig;
import ad.popup.core.AdRequest;
import ad.popup.core.AdLayerManager;
import app.asset.crypto.MainThreadPoster;
import app.tracking.internal.sdk.config.AppContextHolder;

/**
 * The ad framework the game asks for ads: it makes the ad adapter on the current activity, starts its ad
 * source (the app id), hands it the game's requests, gives up on a load after LOAD_TIMEOUT_MS, and tells
 * the game's listener what becomes of each ad.
 */
public class AdManager implements Application.ActivityLifecycleCallbacks {
    public static final long LOAD_TIMEOUT_MS = 10000;
    private static final String TAG = "AdManager";
    private static final AdManager instance = new AdManager();

    public interface Listener {
        void onAdEvent(AdRequest request, String event);
    }

    /**
     * Null until the first getAdapter call, and null again after its activity is destroyed.
     */
    public AdBaseAdapter adapter;
    public Listener listener;

    public static AdManager getInstance() {
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public String getAppId() {
        return AppContextHolder.getInstance().getContext().getString(R.string.ad_app_id);
    }

    /** The adapter on the current activity, its ad source started (again, if the SDK has not started yet). */
    public AdBaseAdapter getAdapter() {
        // Callbacks are registered only when an adapter is created, paired with the unregister in
        // onActivityDestroyed, so they are never registered twice at once.
        if (adapter == null) {
            adapter = new AdAdapter();
            adapter.init(AppContextHolder.getInstance().getActivity());
            AppContextHolder.getInstance().getApplication().registerActivityLifecycleCallbacks(this);
        }
        // Runs on every call, including for an existing adapter, so each load, open or close hands
        // the adapter a new AdSource carrying the app id.
        adapter.loadAdSource(new AdSource(getAppId()));
        return adapter;
    }

    public AdRequest request(String type, String posId) {
        return new AdRequest(type, getAppId(), posId);
    }

    public void load(final AdRequest request) {
        // Held in a final local so the timeout acts on the adapter that started this load, even if
        // the field is replaced meanwhile.
        final AdBaseAdapter adapter = getAdapter();
        // Stored on the request, which lets other code see a pending timer; clearing the field
        // first marks it as fired. When it fires, the adapter drops the ad, a load/timeout error
        // is reported and the request is released.
        request.timeout = new Runnable() {
            @Override
            public void run() {
                request.timeout = null;
                adapter.clearTimeOutAd(request);
                request.reportError("load", "timeout", "", "");
                request.release();
            }
        };
        // The timer is posted before loadAD, so request.timeout is already set when the adapter
        // starts loading.
        MainThreadPoster.postDelayed(request.timeout, LOAD_TIMEOUT_MS);
        adapter.loadAD(request);
    }

    public void open(AdRequest request) {
        getAdapter().openAD(request, new AdConfig(AppContextHolder.getInstance().getActivity()));
    }

    public void close(AdRequest request) {
        getAdapter().closeAD(request);
        // The ad layer is told the unit id was dismissed only after the adapter has closed the ad.
        AdLayerManager.getInstance().notifyDismissed(request.getAdUnitId());
    }

    public void openSplash(String type, String posId) {
        Activity activity = AppContextHolder.getInstance().getActivity();
        // Passes an empty activity name, not null, when no activity is current.
        getAdapter().openSplash(type, getAppId(), posId, activity == null ? "" : activity.getClass().getName());
    }

    public void dispatch(AdRequest request, String event) {
        Log.i(TAG, request.getAction() + " #" + request.getId() + ": " + event);
        if (listener != null) {
            listener.onAdEvent(request, event);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Identity comparison means only the activity the adapter was bound to can pause it.
        if (adapter != null && adapter.activity == activity) {
            adapter.onPause();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (adapter != null && adapter.activity == activity) {
            adapter.onDestroy();
            // Clearing the field makes the next getAdapter create and bind a new adapter to the
            // then-current activity.
            adapter = null;
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
