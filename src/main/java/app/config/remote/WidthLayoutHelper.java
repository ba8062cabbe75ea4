package app.config.remote;

import android.view.View;
import android.view.ViewGroup;

/** Lets a view laid out in a popup take its parent's full width. */
public class WidthLayoutHelper {

    public static void applyWidthOnLayout(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
    }
}
