/*
 * A TextView that keeps a second TextView built from the same attributes and mirrors its layout
 * params, bounds and text into it, drawing that copy beneath its own content on every draw.
 */
package com.ui.mirror;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class MirrorTextView extends TextView {

    public TextView innerTextView;

    @Override
    public void onDraw(Canvas canvas) {
        // The copy is drawn first so this view's own text paints on top of it.
        innerTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        innerTextView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence text = innerTextView.getText();
        // If the text changed, say from "a" to "b", the copy is updated and a redraw is queued;
        // equal text skips both.
        if(text == null || !text.equals(getText()))
        {
            innerTextView.setText(getText());
            postInvalidate();
        }
        // The copy is measured with the same specs, so both views face identical size constraints.
        innerTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(android.view.ViewGroup.LayoutParams layoutparams) {
        super.setLayoutParams(layoutparams);
        innerTextView.setLayoutParams(layoutparams);
    }

    public MirrorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerTextView = new TextView(context, attrs);
    }

}
