// Stand-in for the Xiaomi game SDK's float helper on resume: the screen may have turned while away.
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;

public final class FloatUtils {
    private FloatUtils() {
    }

    public static void onResume(Context context) {
        ScreenUtils.updateScreen(context);
    }
}
