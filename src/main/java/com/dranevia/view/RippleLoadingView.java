/*
 * Draws a centered text button with two expanding ripples behind it and three small rings beside
 * it, all animated forever. The constructor creates and adds every child. The first onMeasure that
 * has an exact width and height derives the button size, then setupViews sizes the children,
 * builds one AnimatorSet per ripple and ring into the shared animators list, and starts them all.
 * Detaching cancels and clears that list and resets the measured flag, so the next measure
 * rebuilds everything. Colors can be set at any time because the child views exist from
 * construction.
 */
package com.dranevia.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.ljzw.mi.R;
import com.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder2;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder3;
import app.toast.DensityUtil;

public class RippleLoadingView extends RelativeLayout {
    //两个波纹和按钮背景
    private RoundImageView ripple1, ripple2, buttonBackground;
    //中央的Button
    private TextView buttonView;

    /**
     * Only setupViews fills this list, through the build helpers. It is emptied on detach so old
     * infinite animators are not left running beside new ones.
     */
    private List<AnimatorSet> animators = new ArrayList<>();

    /**
     * These stay 0 until onMeasure sees an EXACTLY spec for each axis. buildRippleAnimator and
     * placeRing read them, so they must be set before setupViews runs.
     */
    private int measuredWidth, measuredHeight;
    private boolean measured;


    private ImageView ringTwo;
    private ImageView ringThree;

    public RippleLoadingView(Context context) {
        this(context, null);
    }

    public RippleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private ImageView ringOne;

    /**
     * Positions one ring on the right side and queues its animator. Example with measuredWidth 600
     * and a 300 by 60 button: sphereWidth is 450, ringSize is 12, rightMargin is 225 - 15 = 210
     * and sideWidth is 150, so the ring travels 210 - 150 - interval.
     */
    private void placeRing(ImageView ring, long delay, int buttonWidth, int buttonHeight) {
        //整个布局宽度减去按钮宽度的一半
        int sphereWidth = measuredWidth - buttonWidth / 2;
        //圆圈的大小为按钮高度的1/5
        int ringSize = buttonHeight / 5;

        LayoutParams ringParams =
                new LayoutParams(ringSize, ringSize);
        ringParams.rightMargin = sphereWidth / 2 - buttonHeight / 4;
        ringParams.addRule(ALIGN_PARENT_RIGHT);
        ringParams.addRule(CENTER_VERTICAL);
        ring.setLayoutParams(ringParams);
        //按钮一侧到布局边缘的宽度
        int sideWidth = (measuredWidth - buttonWidth) / 2;
        int interval = DensityUtil.dp(getContext(), 10.0f);
        AnimatorSet set = buildRingAnimator(ring, delay, ringParams.rightMargin - sideWidth - interval);
        animators.add(set);
    }

    /**
     * Builds 40 position keyframes over distance. With distance 300, startDelta is 10 and
     * stepDelta is about 8.29, so frames 0 to 34 run from 0 to about 281.7 and frames 35 to 39 are
     * 292, 294, 296, 298 and 300. The second value list also has 40 entries, so the two animators
     * hit their keyframes at the same moments.
     */
    private AnimatorSet buildRingAnimator(View target, long delay, int distance) {
        AnimatorSet set = new AnimatorSet();
        //前35帧走完距离的29/30，后5帧走完剩余部分
        float startDelta = distance / 30.0f;
        int steps = 35;
        float[] floats = new float[steps + 5];
        float stepDelta = startDelta * 29 / steps;
        for (int i = 0; i < steps; i++) {
            floats[i] = stepDelta * i;
        }
        float endStepDelta = startDelta / 5.0f;
        int j = 1;
        for (int i = steps; i < steps + 5; i++) {
            floats[i] = distance - startDelta + endStepDelta * j;
            j++;
        }
        ObjectAnimator offsetAnimator = ObjectAnimator.ofFloat(target, StringDecoder3.decode(new byte[]{},35), floats);
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(target, StringDecoder2.decode(new byte[]{},11), new float[]{0.0f,
                0.15f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.9583334f,
                0.9166667f, 0.875f, 0.8333334f, 0.7916667f, 0.75f, 0.7083334f, 0.6666667f, 0.625f, 0.5833334f,
                0.5416667f, 0.5f, 0.45833334f, 0.4166667f, 0.375f, 0.33333334f, 0.2916667f, 0.25f, 0.20833334f,
                0.16666667f, 0.125f, 0.083333336f, 0.041666668f, 0.0f});
        // A repeat count of -1 is ValueAnimator.INFINITE, so the set never ends and only cancel
        // stops it.
        offsetAnimator.setRepeatCount(-1);
        fadeAnimator.setRepeatCount(-1);
        set.setDuration(2000);
        set.setStartDelay(delay);
        set.play(offsetAnimator).with(fadeAnimator);
        return set;
    }

    private void setupViews(int w, int h) {
        sizeRipple(buttonBackground, w, h);

        sizeRipple(ripple1, w, h);
        AnimatorSet anim1 = buildRippleAnimator(ripple1, 0, w, h);
        animators.add(anim1);


        sizeRipple(ripple2, w, h);
        // This set starts 1000 ms later, half of the 2000 ms duration, so the two ripples run half
        // a cycle apart.
        AnimatorSet anim2 = buildRippleAnimator(ripple2, 1000, w, h);
        animators.add(anim2);
        LayoutParams params = (LayoutParams) buttonView.getLayoutParams();
        params.height = h;
        params.width = w;
        params.addRule(CENTER_IN_PARENT);
        buttonView.setLayoutParams(params);
        ringOne.setImageResource(R.drawable.ocd);
        ringTwo.setImageResource(R.drawable.ocd);
        ringThree.setImageResource(R.drawable.ocd);
        // Ring delays of 0, 400 and 800 ms stagger the three rings along the same path.
        placeRing(ringOne, 0, w, h);
        placeRing(ringTwo, 400, w, h);
        placeRing(ringThree, 800, w, h);

        // At this point the list holds the two ripple sets and three ring sets built above,
        // because onDetachedFromWindow empties it before any rebuild.
        for (AnimatorSet set : animators) {
            set.start();
        }
    }


    private AnimatorSet buildRippleAnimator(RoundImageView view, long delay,
                                            int buttonWidth, int buttonHeight) {
        //制作View的动画集合
        AnimatorSet set = new AnimatorSet();
        //矩形的最大扩展距离
        int maxExpandWidth = (measuredHeight - buttonHeight) * 2 / 3;
        //波纹最终宽度相对按钮宽度的比例，即(按钮宽度+最大扩展距离)/按钮宽度
        float targetWidth = (buttonWidth + maxExpandWidth) * 1f / buttonWidth;
        // Height uses the same ratio. Example with measuredHeight 90 and a 300 by 60 button: the
        // expansion is 30*2/3 = 20. Width values then go 1, about 1.044, about 1.067, and height
        // values go 1, about 1.222, about 1.333, with the middle keyframe at two thirds of the
        // growth.
        float targetHeight = (buttonHeight + (measuredHeight - buttonHeight) * 2 / 3) * 1f / buttonHeight;

        ObjectAnimator widthAnimator = ObjectAnimator.ofFloat(view, StringDecoder3.decode(new byte[]{},117), 1f, (targetWidth - 1f) * 2 / 3 + 1f, targetWidth);
        ObjectAnimator heightAnimator = ObjectAnimator.ofFloat(view, StringDecoder3.decode(new byte[]{},97), 1f, (targetHeight - 1f) * 2 / 3 + 1f, targetHeight);
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view, StringDecoder2.decode(new byte[]{},79), 1, 0.7f, 0f);
        widthAnimator.setRepeatCount(-1);
        heightAnimator.setRepeatCount(-1);
        fadeAnimator.setRepeatCount(-1);

        set.setDuration(2000);
        set.setStartDelay(delay);
        set.play(widthAnimator).with(heightAnimator).with(fadeAnimator);
        return set;
    }

    private void sizeRipple(RoundImageView view, int w, int h) {
        // The cast holds because addView without parameters gives each child the RelativeLayout
        // default LayoutParams.
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.width = w;
        params.height = h;
        params.addRule(CENTER_IN_PARENT);
        view.setLayoutParams(params);
        //圆角半径为高度的一半
        view.setRadius(h / 2);
    }


    private void initViews() {
        ripple1 = new RoundImageView(getContext());
        ripple2 = new RoundImageView(getContext());
        buttonBackground = new RoundImageView(getContext());
        buttonView = new TextView(getContext());
        ringOne = new ImageView(getContext());
        ringTwo = new ImageView(getContext());
        ringThree = new ImageView(getContext());
        // Add order sets drawing order: the ripples come first so they sit under the button
        // background, the text goes above it, and the rings are drawn last.
        addView(ripple1);
        addView(ripple2);
        addView(buttonBackground);
        addView(buttonView);
        addView(ringOne);
        addView(ringTwo);
        addView(ringThree);
        buttonView.setBackgroundColor(Color.TRANSPARENT);
        buttonView.setId(R.id.czr);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setTypeface(Typeface.DEFAULT_BOLD);
        buttonView.setTextColor(Color.WHITE);
        // COMPLEX_UNIT_PX means the value from DensityUtil.dp is taken as raw pixels.
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp(getContext(), 9.0f));
    }

    /**
     * 获取中央的按钮
     */
    public TextView getButtonView() {
        return buttonView;
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Cancelling is needed because every animator repeats forever. Clearing keeps the next
            // setupViews from starting old sets again.
            for (AnimatorSet set : animators) {
                set.cancel();
            }
            animators.clear();
            measured = false;  // rebuilt and started again by the next measure
        } catch (Exception ex) {

        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Only EXACTLY specs are recorded. Under AT_MOST or UNSPECIFIED the field keeps its last
        // value, which is 0 at first, so setup waits.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = width;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = height;
        }

        // Setup runs once per attachment, and later size changes are ignored until detach resets
        // measured. Example: height 90 and width 600 give buttonHeight 60 and buttonWidth min(300,
        // 480) = 300. A width of 300 caps the button at 240.
        if (!measured && measuredWidth > 0 && measuredHeight > 0) {
            measured = true;
            //Button的高度为整个View的高度的2/3
            int buttonHeight = measuredHeight * 2 / 3;
            //Button的宽度为Button的高度的倍数
            int widthFactor = 5;
            int buttonWidth = buttonHeight * widthFactor;
            buttonWidth = Math.min(buttonWidth, measuredWidth * 4 / 5);
            setupViews(buttonWidth, buttonHeight);
        }

    }

    public void setButtonColor(int color) {
        ColorDrawable drawable = new ColorDrawable(color);
        buttonBackground.setImageDrawable(drawable);
    }

    public void setRipplesColor(int color) {
        ColorDrawable drawable = new ColorDrawable(color);
        // Both ripples share one ColorDrawable instance.
        ripple1.setImageDrawable(drawable);
        ripple2.setImageDrawable(drawable);
    }

}
