package ad.popup.core.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/** A holder ad's listener that registers its views once they are shown, by binder or by container. */
public class BaseAdHolder {

    public interface LayoutCallback extends RenderCallbacks.RenderListener {
        void onBind(ViewIdBinder binder, List<View> views, FrameLayout.LayoutParams params);

        @Override
        default void onRender(ViewIdBinder binder, List<View> views, FrameLayout.LayoutParams params) {
            onBind(binder, views, params);
        }
    }

    public RenderCallbacks.RenderListener renderListener;
    public RenderCallbacks.GroupRenderListener groupRenderListener;

    public void setRenderListener(RenderCallbacks.RenderListener listener) {
        renderListener = listener;
    }

    public void setLayoutCallback(LayoutCallback callback) {
        setRenderListener(callback);
    }

    public void setGroupRenderListener(RenderCallbacks.GroupRenderListener listener) {
        groupRenderListener = listener;
    }

    /** The ad's views are shown: hands them to the listener that registers them. */
    public void render(ViewIdBinder binder, List<View> views, FrameLayout.LayoutParams params) {
        if (renderListener != null) {
            renderListener.onRender(binder, views, params);
        } else if (groupRenderListener != null) {
            groupRenderListener.onRender((ViewGroup) binder.getView(), views, params);
        }
    }
}
