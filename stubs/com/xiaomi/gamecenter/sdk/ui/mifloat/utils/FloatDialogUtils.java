// Stand-in for the Xiaomi game SDK's float dialog helper: a dialog button click goes to the statistics.
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;

public final class FloatDialogUtils {
    private FloatDialogUtils() {
    }

    public static void onButtonClick(Activity activity, String page, String button) {
        DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName(page).curpageEventName(button).build());
    }
}
