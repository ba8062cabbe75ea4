/*
 * Clips the image's drawing to a rounded rectangle that fills the view, with the corner radius set
 * by setRadius; the default radius is zero, which gives square corners.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.ImageView;

/** An ImageView drawn inside a rectangle with rounded corners of the given radius. */
public class RoundImageView extends ImageView {
    private final Path clip = new Path();
    private int radius;

    public RoundImageView(Context context) {
        super(context);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // Redraws the view so the new radius takes effect.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One Path is reused for every draw, and reset drops the previous shape, since the view's
        // size may have changed.
        clip.reset();
        clip.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw so that the image is drawn inside it.
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
