// Stand-in for the Xiaomi game SDK's float dialog helper: whether a screen can take the float button, and a
// dialog button click goes to the statistics.
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;

public final class FloatDialogUtils {
    private FloatDialogUtils() {
    }

    /** A screen that is alive takes the float button. */
    public static boolean isAttachable(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }

    public static void onButtonClick(Activity activity, String page, String button) {
        DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName(page).curpageEventName(button).build());
    }
}
