// Stand-in for the Xiaomi game SDK's float helper on resume (skeleton; the float-button issue fills it in).
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

public final class FloatUtils {
    private FloatUtils() {
    }

    public static void onResume(Context context) {
        MiFloatManager.getInstance().showFloat();
    }
}
