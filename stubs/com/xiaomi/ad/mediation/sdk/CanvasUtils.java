// Stand-in for the renamed Lottie canvas helper: an off-screen layer for the bounds, drawn with the paint.
package com.xiaomi.ad.mediation.sdk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public final class CanvasUtils {

    public static void saveLayer(Canvas canvas, RectF bounds, Paint paint) {
        canvas.saveLayer(bounds, paint);
    }
}
