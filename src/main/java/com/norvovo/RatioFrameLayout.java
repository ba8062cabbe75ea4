/*
 * Frame layout that derives one dimension from the other using a ratio, applied in onMeasure by
 * replacing the derived measure spec with an EXACTLY spec before the normal FrameLayout
 * measurement runs.
 */
package com.norvovo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jh.ljzw.mi.R;

public class RatioFrameLayout extends FrameLayout {
    private float ratio = 0.0f;
    /**
     * -1 when built in code, so neither branch in onMeasure applies; the XML constructor sets 0
     * when the attribute is missing.
     */
    private int orientation = -1;

    public float getRatio() {
        return this.ratio;
    }

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attr) {
        // Delegates to the three-argument constructor first, then overrides ratio and orientation
        // from the two attributes, whose indices 0 and 1 follow the array order.
        this(context, attr, 0);

        TypedArray ta = context.obtainStyledAttributes(attr, new int[]{R.attr.obq, R.attr.oyt});
        ratio = ta.getFloat(0, 0.0f);
        orientation = ta.getInt(1, 0);
        ta.recycle();
    }

    public RatioFrameLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Orientation 0 keeps height and sets width to height × ratio, e.g. 400 × 1.5 = 600;
        // orientation 1 keeps width and sets height to width / ratio, e.g. 600 / 1.5 = 400. A
        // ratio of 0 or any other orientation leaves both specs unchanged, and the casts drop
        // fractions.
        if (orientation == 0) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (ratio != 0.0) {

                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * ratio), MeasureSpec.EXACTLY);
            }
        } else if (orientation == 1) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (ratio != 0.0) {

                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
    }
}
