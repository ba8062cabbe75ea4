/*
 * A TextView that picks its text size at draw time so the text fits the measured width minus a
 * margin, kept between a minimum and a maximum. initAttributes sets dp-based pixel defaults and
 * overrides them from XML attributes. onMeasure stores the usable width. onDraw measures the text,
 * scales the size in proportion, clamps it, logs it, and applies it in pixels before drawing.
 * Because onDraw reads availableWidth, it relies on a measure pass having run first.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jh.ljzw.mi.R;

import app.asset.crypto.StringDecoder2;
import app.asset.crypto.StringDecoder3;
import app.data.store.cache.Logger;
import app.toast.DensityUtil;

@SuppressLint("AppCompatCustomView")
public class AutoFitTextView extends TextView {

    // 自适应属性值
    public float minTextSize = 4f;//最小字体大小
    /**
     * Both limits are in pixels once initAttributes has run; it overwrites these starting values
     * in every constructor.
     */
    public float maxTextSize = 10f;//最大字体大小

    // Margins for the text
    public float margin = 6;
    /**
     * Pixels left for text, refreshed on every onMeasure call.
     */
    public int availableWidth;

    // 重载父类构造函数

    public float getmMargin() {
        return margin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    public void setmMargin(float mMargin) {
        this.margin = mMargin;
    }

    public void setmMaxTextSize(float mMaxTextSize) {
        this.maxTextSize = mMaxTextSize;
    }

    public void setmMinTextSize(float mMinTextSize) {
        this.minTextSize = mMinTextSize;
    }

    public AutoFitTextView(Context context) {
        this(context, null);
        // The constructors chain, so initAttributes runs more than once. Each call restarts from
        // the dp defaults, so the result is the same.
        initAttributes(context, null);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoFitTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    // 从xml中获得属性值，默认值由dp转换为px
    public final void initAttributes(Context context, AttributeSet attrs) {
        // Default sizes
        minTextSize = DensityUtil.dpToPx(context, 8);
        // dpToPx turns the dp defaults into pixels, matching the pixel unit used by getDimension
        // and setTextSize.
        maxTextSize = DensityUtil.dpToPx(context, 14);
        margin = DensityUtil.dpToPx(context, 6);

        if (attrs == null) return;
        // TypedArray indexes follow the order of this array: 0 is j4a, 1 is ik2, 2 is hvu.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.j4a, R.attr.ik2, R.attr.hvu});
        // getDimension returns the default passed in when the attribute is not set.
        minTextSize = a.getDimension(2, minTextSize);
        maxTextSize = a.getDimension(1, maxTextSize);
        margin = a.getDimension(0, margin);
        // The TypedArray goes back to the pool here and must not be read afterwards.
        a.recycle();
    }


    // 暂存一下availableWidth的值
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // With widthSize 300 and margin 18, availableWidth is 282; a fractional margin is
        // truncated by the int cast.
        availableWidth = (int) (widthSize - margin);
    }

    // 使用Paint来判断如何在给定的availableWidth后合适text大小
    @Override
    public void onDraw(Canvas canvas) {
        // Get the text from the TextView
        CharSequence str = getText();
        // Get the paint from the TextView
        TextPaint tp = getPaint();

        // Start with the default TextView text size
        float size = getTextSize();
        // Calculate the text width for the given paint and string
        float textwidth = measureTextWidth(tp, str.toString());
        // This assumes text width grows linearly with size. With size 40, textwidth 600 and
        // availableWidth 300, the new size is 300 / (600 / 40) = 20.
        if (textwidth > availableWidth) {
            // Scale the size so the text fits the available width
            size = (availableWidth / (textwidth / size));
        }

        // Clamp to the configured range
        if (size < minTextSize) {
            // Clamping also applies to text that already fits. A size above the maximum is
            // lowered, and a size below the minimum is raised even if the text then overflows.
            size = minTextSize;
        }
        if (size > maxTextSize) {
            size = maxTextSize;
        }

        // Logs the chosen size and the maximum under decoded labels on every draw.
        String s1 = StringDecoder3.decode(new byte[]{},98) + size;
        Logger.put(StringDecoder2.decode(new byte[]{},126), s1);
        String s2 = StringDecoder3.decode(new byte[]{},253) + maxTextSize;
        Logger.put(StringDecoder3.decode(new byte[]{},62),s2);

        // The unit is pixels because size came from pixel measurements and pixel limits.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        // Call the TextView onDraw with the new text size set
        super.onDraw(canvas);
    }

    // Sums the rounded-up widths of each character
    public int measureTextWidth(Paint paint, String str) {
        // Each character's width is rounded up before summing; widths 3.2 and 4.1 give 4 + 5 = 9.
        // A null or empty string returns 0.
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }
}
