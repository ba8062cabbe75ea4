// Stand-in for the Xiaomi game SDK's view helper: takes a view out of its parent before it is added elsewhere.
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static void detachFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void removeFromParent(View view) {
        detachFromParent(view);
    }

    public static void prepare(View view) {
        detachFromParent(view);
    }
}
