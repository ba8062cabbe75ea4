package ad.popup.core;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

import ad.overlay.BaseMediaView;
import ad.popup.core.feed.FeedAdHolder;
import ad.popup.core.feed.ViewIdBinder;
import app.ad.view.MediaCardView;
import app.ad.view.PopupMediaView;
import app.toast.ViewUtils;
import app.tracking.internal.sdk.config.AppContextHolder;

/**
 * The ad layers over the activities: a full-size layer per name over the activity's content, taken away
 * when its ad is dismissed or fails; and the showing of holder ads (template, feed) in them.
 */
public class AdLayerManager {
    private static final AdLayerManager instance = new AdLayerManager();
    private final HashMap<String, FrameLayout> layouts = new HashMap<>();
    private final SparseArray<String> slots = new SparseArray<>();

    public static AdLayerManager getInstance() {
        return instance;
    }

    public FrameLayout getLayout(Activity activity, String name) {
        FrameLayout layout = layouts.get(name);
        if (layout == null || layout.getContext() != activity || layout.getParent() == null) {
            layout = new FrameLayout(activity);
            activity.addContentView(layout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layouts.put(name, layout);
        }
        return layout;
    }

    public FrameLayout getLayout(String name) {
        return getLayout(AppContextHolder.getInstance().getActivity(), name);
    }

    public ViewGroup getContainer(String name) {
        return getLayout(name);
    }

    public void notifyDismissed(String name) {
        ViewUtils.removeFromParent(layouts.remove(name));
    }

    /** The ad of the request in that slot failed to show. */
    public void notifyError(int slotId) {
        notifyDismissed(slots.get(slotId));
    }

    /**
     * Shows a holder ad over the current activity in the layer of its position: a template ad in its own
     * layout, a feed ad in a popup view (by its template, if it has one).
     */
    public void show(FeedAdHolder holder) {
        AdRequest request = holder.getPresenter();
        Activity activity = AppContextHolder.getInstance().getActivity();
        if (activity == null) {
            request.reportError("show", "no activity", "", "");
            return;
        }
        slots.put(request.getId(), request.getAdUnitId());
        AdConfig config = new AdConfig(activity);
        if (holder.getContainer() != null) {
            config.addView(holder.getContainer().getRootView(), request.getAdUnitId());
            holder.render(new ViewIdBinder(holder.getContainer()), new ArrayList<View>(), null);
            return;
        }
        try {
            BaseMediaView view = TextUtils.isEmpty(holder.getTemplate())
                    ? new PopupMediaView(activity, holder) : new MediaCardView(activity, holder);
            view.attachAd(config);
        } catch (RuntimeException e) {
            // a popup view's layout comes from its config; without it, there is nothing to show
            request.reportError("render", e.toString(), "", "");
        }
    }
}
