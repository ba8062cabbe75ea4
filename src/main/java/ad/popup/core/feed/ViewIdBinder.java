package ad.popup.core.feed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** An ad's container view and the views in it bound by id (title, content, logo) for the ad SDK. */
public class ViewIdBinder {
    public final View root;
    public final List<View> views = new ArrayList<>();

    public ViewIdBinder(View root) {
        this.root = root;
    }

    public View getView() {
        return root;
    }

    public View getContainer() {
        return root;
    }

    public void bindView(int id) {
        View view = root.findViewById(id);
        if (view != null) {
            views.add(view);
        }
    }

    /** The binder of a popup laid out in code: title, content and logo. */
    public static class Binder extends ViewIdBinder {
        public Binder(View root) {
            super(root);
        }

        public void bindTitle(int id) {
            bindView(id);
        }

        public void bindContent(int id) {
            bindView(id);
        }

        public void bindLogo(int id) {
            bindView(id);
        }
    }

    /** The binder of a popup from a layout: its media view. */
    public static class LayoutBinder extends ViewIdBinder {
        public LayoutBinder(View root) {
            super(root);
        }
    }

    /** The data of an ad's bound views. */
    public static class AdData {
    }
}
