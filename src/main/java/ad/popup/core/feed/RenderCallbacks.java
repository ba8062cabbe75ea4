package ad.popup.core.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/** The listeners that register a holder ad's views with the ad SDK once they are shown. */
public final class RenderCallbacks {

    public interface RenderListener {
        void onRender(ViewIdBinder binder, List<View> views, FrameLayout.LayoutParams params);
    }

    public interface GroupRenderListener {
        void onRender(ViewGroup container, List<View> views, FrameLayout.LayoutParams params);
    }
}
