/*
 * Paints a filled circle sized to the drawable's bounds, with the tip text centered on it at a
 * density-scaled size. Alpha and color filter are applied to both paints together, so the badge
 * fades or tints as one.
 */
package core.system.device.widget;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A round badge with a short tip text in its middle (the float icon). */
public class TipDrawable extends Drawable {
    private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String tip;

    public TipDrawable(Activity activity, String tip) {
        this.tip = tip;
        circle.setColor(0xFFFF6700);
        text.setColor(0xFFFFFFFF);
        text.setTextAlign(Paint.Align.CENTER);
        // The size is 12 scaled by screen density, e.g. 24 px at density 2.0, so the tip keeps the
        // same physical size across screens.
        text.setTextSize(12 * activity.getResources().getDisplayMetrics().density);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The radius is half the shorter side, so the circle fits non-square bounds: 80×60 gives
        // radius 30.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, circle);
        // ascent is negative and descent positive. Subtracting their average from the center moves
        // the baseline so glyphs sit vertically centered: ascent -11 and descent 3 put the
        // baseline at centerY + 4.
        canvas.drawText(tip, bounds.exactCenterX(), bounds.exactCenterY() - (text.ascent() + text.descent()) / 2, text);
    }

    @Override
    public void setAlpha(int alpha) {
        circle.setAlpha(alpha);
        text.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        circle.setColorFilter(colorFilter);
        text.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as TRANSLUCENT because the corners outside the circle stay unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
