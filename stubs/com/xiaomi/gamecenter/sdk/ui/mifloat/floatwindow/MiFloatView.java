// Stand-in for the Xiaomi game SDK's float button view: a layer over the game's content holding a small round
// button (icon and red dot) that is dragged, snaps to the nearer side edge, hides half off that edge and comes
// back out; the SDK's animation listeners set its status.
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jh.ljzw.mi.R;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

public class MiFloatView extends FrameLayout {
    public enum STATUS {NORMAL, DISABLE, LEFT_HIDE, RIGHT_HIDE, NOTHING_CAN_DO}

    /** What a click and the end of the show animation tell the manager. */
    public interface FloatCallback {
        void onEnableAnimationEnd();

        void onFloatClick();
    }

    private static final long ANIMATION_MS = 300;
    public STATUS status = STATUS.NORMAL;
    private final FloatBounds bounds;
    private final FloatWindowCallback windowCallback;
    private final FloatCallback floatCallback;
    private final FrameLayout button;
    private final ImageView iconView;
    private final View redPoint;
    private final int size;
    private final int touchSlop;
    private boolean animating;
    private AndroidBug54971Workaround.OnKeyboardChangeListener keyboardListener;
    private float downX, downY, startX, startY;
    private boolean dragging;

    public MiFloatView(Context context, FloatBounds bounds, FloatWindowCallback windowCallback, FloatCallback floatCallback) {
        super(context);
        this.bounds = bounds;
        this.windowCallback = windowCallback;
        this.floatCallback = floatCallback;
        size = getResources().getDimensionPixelSize(R.dimen.mifloat_size);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        button = new FrameLayout(context);
        button.setId(R.id.mifloat_button);
        button.setBackground(oval(R.color.mifloat_button));
        iconView = new ImageView(context);
        iconView.setPadding(size / 4, size / 4, size / 4, size / 4);
        button.addView(iconView, new LayoutParams(size, size));
        redPoint = new View(context);
        redPoint.setBackground(oval(R.color.mifloat_red_point));
        redPoint.setVisibility(GONE);
        button.addView(redPoint, new LayoutParams(size / 4, size / 4, Gravity.TOP | Gravity.END));
        button.setOnClickListener(new FloatClickListener(this));
        button.setOnTouchListener((v, event) -> onButtonTouch(event));
        addView(button, new LayoutParams(size, size));
        refreshView();
    }

    private GradientDrawable oval(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(getResources().getColor(color, null));
        return drawable;
    }

    public static String getLogTag() {
        return "MiFloatView";
    }

    public static void setAnimating(MiFloatView view, boolean animating) {
        view.animating = animating;
    }

    public static boolean isAnimating(MiFloatView view) {
        return view.animating;
    }

    public static FloatCallback getFloatCallback(MiFloatView view) {
        return view.floatCallback;
    }

    public static AndroidBug54971Workaround.OnKeyboardChangeListener getKeyboardListener(MiFloatView view) {
        return view.keyboardListener;
    }

    public static ImageView getIconView(MiFloatView view) {
        return view.iconView;
    }

    /** Drags the button; a release after a drag snaps it to the nearer edge, a tap clicks it. */
    private boolean onButtonTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = button.getX();
                startY = button.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && !animating && status != STATUS.NOTHING_CAN_DO && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    windowCallback.onShow();
                }
                if (dragging) {
                    moveTo((int) (startX + dx), (int) (startY + dy));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    moveTo(isAlignRight() ? bounds.width - size : 0, getFloatY());
                    status = STATUS.NORMAL;
                    refreshView();
                    windowCallback.savePosition(getFloatX(), getFloatY());
                    windowCallback.scheduleHide();
                } else {
                    button.performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void play(Animation animation, Animation.AnimationListener listener) {
        animation.setDuration(ANIMATION_MS);
        animation.setAnimationListener(listener);
        button.startAnimation(animation);
    }

    /** Fades the button in; it takes clicks when the fade ends. */
    public void playEnable() {
        play(new AlphaAnimation(0f, 1f), new EnableAnimListener(this));
    }

    /** Slides the button half off the edge it stands at. */
    public void hideToEdge() {
        if (status != STATUS.NORMAL) {
            return;
        }
        if (isAlignRight()) {
            moveTo(bounds.width - size / 2, getFloatY());
            play(new TranslateAnimation(-size / 2f, 0, 0, 0), new RightHideAnimListener(this));
        } else {
            moveTo(-size / 2, getFloatY());
            play(new TranslateAnimation(size / 2f, 0, 0, 0), new LeftHideAnimListener(this));
        }
    }

    public void showFromLeft() {
        moveTo(0, getFloatY());
        refreshView();
        play(new TranslateAnimation(-size / 2f, 0, 0, 0), new NormalAnimListener(this));
    }

    public void showFromRight() {
        moveTo(bounds.width - size, getFloatY());
        refreshView();
        play(new TranslateAnimation(size / 2f, 0, 0, 0), new NormalAnimListener(this));
    }

    public void cancelAnimation() {
        button.clearAnimation();
    }

    public void stopAnimation() {
        button.clearAnimation();
        animating = false;
    }

    /** Places the button, kept within the float area's height. */
    public void moveTo(int x, int y) {
        button.setX(x);
        button.setY(Math.max(0, Math.min(y, bounds.height - size)));
    }

    /** Back to the first place: the right edge, a third down. */
    public void restoreView() {
        moveTo(bounds.width - size, bounds.height / 3);
        status = STATUS.NORMAL;
        refreshView();
    }

    /** Puts the icon back (the right-hide listener swaps it). */
    public void refreshView() {
        iconView.setImageDrawable(oval(R.color.mifloat_icon));
    }

    public void setRedPoint(boolean shown) {
        redPoint.setVisibility(shown ? VISIBLE : GONE);
    }

    /** Takes the status it had before it was added again, hiding half off its edge if it was. */
    public void updateState(STATUS state) {
        if (state == STATUS.LEFT_HIDE) {
            moveTo(-size / 2, getFloatY());
        } else if (state == STATUS.RIGHT_HIDE) {
            moveTo(bounds.width - size / 2, getFloatY());
        }
        status = state;
    }

    public boolean isSnapLeft() {
        return getFloatX() <= 0;
    }

    public boolean isSnapRight() {
        return getFloatX() >= bounds.width - size;
    }

    public boolean isAlignRight() {
        return getFloatX() + size / 2 >= bounds.width / 2;
    }

    public int getFloatX() {
        return (int) button.getX();
    }

    public int getFloatY() {
        return (int) button.getY();
    }

    public int getFloatWidth() {
        return size;
    }

    public int getFloatHeight() {
        return size;
    }
}
