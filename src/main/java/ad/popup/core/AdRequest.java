package ad.popup.core;

import android.content.Context;

import com.no.g.EventTracker;

import java.util.HashMap;

import ad.popup.core.feed.FeedAdHolder;
import ad.res.strings.codec.impl.StringDecoder;
import app.asset.crypto.MainThreadPoster;
import app.tracking.internal.sdk.config.AppContextHolder;
import sdk.ads.adapter.model.AdManager;

/**
 * One ad request: the ad's type (action), app and position ids and other parameters in one map, under the
 * keys the ad front writes them with; and the ad's lifecycle, told to the game through the ad framework.
 */
public class AdRequest {
    public static final int STATE_LOADED = 1;
    public static final int STATE_RELEASED = -1;
    public static final String KEY_ACTION = AdConfig.getString(new byte[]{}, 217);
    public static final String KEY_TAG = StringDecoder.getString(new byte[]{}, 9);
    public static final String KEY_POS_ID = StringDecoder.getString(new byte[]{}, 248);
    public static final String KEY_TARGET = AdConfig.getString(new byte[]{}, 137);
    public static final String KEY_STYLE = "style";

    public enum TrackEvent { LOAD_FAILED, SHOW, SHOW_FINISHED, CLICK, CLOSE }

    public enum PopupEvent { SHOW, CLOSE, CHILD }

    /** Frees the loaded ad when the request is released. */
    public interface DestroyListener {
        void onDestroy();
    }

    public interface DestroyCallback extends DestroyListener {
    }

    private static int lastId;
    public final int id;
    public final HashMap<String, String> params;
    public int state;
    public DestroyListener destroyListener;
    public Runnable timeout;

    public AdRequest(HashMap<String, String> params) {
        this.id = ++lastId;
        this.params = params;
    }

    public AdRequest(String action, String appId, String posId) {
        this(new HashMap<String, String>());
        params.put(KEY_ACTION, action);
        params.put(KEY_TAG, appId);
        params.put(KEY_POS_ID, posId);
    }

    /** A parameter, "" when it is not set. */
    public String resolve(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public int getId() {
        return id;
    }

    public int getRequestId() {
        return id;
    }

    /** The request's slot in the adapters' tables of loaded ads. */
    public int getSlotId() {
        return id;
    }

    public String getAction() {
        return resolve(KEY_ACTION);
    }

    /** The app id the ad SDK starts with. */
    public String getTag() {
        return resolve(KEY_TAG);
    }

    public String getPosId() {
        return resolve(KEY_POS_ID);
    }

    public String getPlacementId() {
        return getPosId();
    }

    public String getPositionId() {
        return getPosId();
    }

    public String getAdId() {
        return getPosId();
    }

    public String getAdUnitId() {
        return getPosId();
    }

    public String getTargetPath() {
        return resolve(KEY_TARGET);
    }

    public String getAdStyle() {
        return resolve(KEY_STYLE);
    }

    public String getPayload() {
        return params.toString();
    }

    /** The analytics event of the ad: its type. */
    public String getEventName() {
        return getAction();
    }

    public String getTrackId() {
        return getAction();
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return state;
    }

    public Context getContext() {
        return AppContextHolder.getInstance().getContext();
    }

    /** Tells the game what became of the ad. */
    public void tell(String event) {
        AdManager.getInstance().dispatch(this, event);
    }

    /** Loaded, unless the request was released (timed out, closed) before. */
    public void onLoaded() {
        cancelTimeout();
        if (state == 0) {
            state = STATE_LOADED;
            tell("loaded");
        }
    }

    public void markLoaded() {
        onLoaded();
    }

    /** The loaded ad is ready: the ad framework shows it. */
    public void show() {
        if (state == STATE_LOADED) {
            AdManager.getInstance().open(this);
        }
    }

    public void markReady() {
        show();
    }

    public void onShown() {
        tell("shown");
    }

    public void markShown() {
        onShown();
    }

    public void onShowFinished() {
        tell("show finished");
    }

    public void finishShow() {
        onShowFinished();
    }

    public void onClicked() {
        tell("clicked");
    }

    public void onClick() {
        onClicked();
    }

    public void onClosed() {
        tell("closed");
    }

    public void onDismissed() {
        onClosed();
    }

    public void hide() {
        onClosed();
    }

    /** The ad's popup was closed while the request stands. */
    public void start() {
        onClosed();
    }

    /** The reward video was watched: the game pays the reward. */
    public void finish() {
        tell("rewarded");
    }

    public void reportError(String step, String reason, String code, String message) {
        StringBuilder text = new StringBuilder("error");
        for (String part : new String[]{step, reason, code, message}) {
            if (part != null && !part.isEmpty()) {
                text.append(' ').append(part);
            }
        }
        tell(text.toString());
    }

    public void reportFailure(String step, String reason, String code, String message) {
        reportError(step, reason, code, message);
    }

    public void report(String step, String reason, String code, String message) {
        reportError(step, reason, code, message);
    }

    public void onError(String step, String reason, String code, String message) {
        reportError(step, reason, code, message);
    }

    public void notifyError(String step, String reason, String code, String message) {
        reportError(step, reason, code, message);
    }

    public void fail(String step, String reason, String code, String message) {
        reportError(step, reason, code, message);
    }

    public void onLoadFailed(String code, String message) {
        reportError("", "", code, message);
    }

    public void setDestroyListener(DestroyListener listener) {
        destroyListener = listener;
    }

    public void registerDestroyCallback(DestroyListener listener) {
        setDestroyListener(listener);
    }

    /** The adapter got the ad as a holder (feed, template): the ad framework shows it. */
    public void onHolderReady(FeedAdHolder holder) {
        AdLayerManager.getInstance().show(holder);
    }

    public void attachHolder(FeedAdHolder holder) {
        onHolderReady(holder);
    }

    public void cancelTimeout() {
        if (timeout != null) {
            MainThreadPoster.getHandler().removeCallbacks(timeout);
            timeout = null;
        }
    }

    /** Done with the ad: its loaded ad is freed, once. */
    public void release() {
        cancelTimeout();
        if (state != STATE_RELEASED) {
            state = STATE_RELEASED;
            if (destroyListener != null) {
                destroyListener.onDestroy();
            }
        }
    }

    public void close() {
        release();
    }

    /** An ad event without a request (the splash shown on its own) to the analytics. */
    public static void track(String name, TrackEvent event, String adUnitId) {
        HashMap<String, String> values = new HashMap<>();
        values.put("event", event.name());
        values.put("ad_unit", adUnitId);
        EventTracker.getInstance().event(AppContextHolder.getInstance().getContext(), name, values);
    }

    /** A closed popup's event of a released request to the analytics. */
    public static void report(String value, PopupEvent event, Context context) {
        HashMap<String, String> values = new HashMap<>();
        values.put("value", value);
        EventTracker.getInstance().event(context, event.name(), values);
    }
}
