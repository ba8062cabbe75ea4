package app.sdk.ui.view;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.tracking.internal.sdk.config.AppContextHolder;

/** The app's overlay layouts: small named FrameLayouts laid over the current activity's content. */
public final class OverlayLayouts {
    private static final OverlayLayouts layout = new OverlayLayouts();

    private OverlayLayouts() {
    }

    public static OverlayLayouts getLayout() {
        return layout;
    }

    /** The layout under the name over the current activity, made on first use; null without an activity. */
    public FrameLayout createLayout(String name) {
        Activity activity = AppContextHolder.getInstance().getActivity();
        if (activity == null) {
            return null;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout frame = content.findViewWithTag(name);
        if (frame == null) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, activity.getResources().getDisplayMetrics());
            frame = new FrameLayout(activity);
            frame.setTag(name);
            content.addView(frame, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        return frame;
    }
}
