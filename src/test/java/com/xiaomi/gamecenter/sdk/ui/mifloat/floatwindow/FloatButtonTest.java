/*
 * Logs in on the game screen and waits for MiFloatManager's static float view to join the content
 * view. It then moves the view with synthetic touch sequences and reads back its position and
 * status. Each drag ends by running the main looper, so the snap is done before the next
 * assertion.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.ljzw.mi.GameActivity;
import com.jh.ljzw.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The SDK's float button: shown after login over the game, dragged, snapped to the nearer edge, half-hidden. */
@RunWith(RobolectricTestRunner.class)
public class FloatButtonTest {

    @Test
    public void buttonShowsAfterLoginAndSnapsToTheNearerEdge() throws Exception {
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        find(content, "Mi login").performClick();
        // Polls at most 300 times, up to about 3 s of real time plus 3 s of looper time. The null
        // check comes first, so getParent is never called on a missing view.
        for (int i = 0; i < 300 && (MiFloatManager.mFloatView == null || MiFloatManager.mFloatView.getParent() != content); i++) {
            Thread.sleep(10);
            idleFor(10);
        }
        idleFor(1000);

        MiFloatView view = MiFloatManager.mFloatView;
        assertSame(content, view.getParent());
        int width = content.getWidth();
        int size = view.getFloatWidth();
        // The view starts at the right edge: with a 480 px content width and a 60 px button, x is
        // 420.
        assertEquals(width - size, view.getFloatX());
        assertEquals(MiFloatView.STATUS.NORMAL, view.status);

        View button = view.findViewById(R.id.mifloat_button);
        // Dragging left by half the width puts the button nearer the left edge, so it snaps to x
        // 0; the 30 px downward move leaves x alone.
        drag(button, -(width / 2), 30);
        assertEquals(0, view.getFloatX());
        // Moving 10 px past half the width from x 0 crosses the middle, so the button snaps to the
        // right edge.
        drag(button, width / 2 + 10, 0);
        assertEquals(width - size, view.getFloatX());
        drag(button, -(width / 2 + 10), 0);
        assertEquals(0, view.getFloatX());

        // Four seconds without touches leave the button half off the left edge: a 60 px button
        // ends at x -30.
        idleFor(4000);
        assertEquals(MiFloatView.STATUS.LEFT_HIDE, view.status);
        assertEquals(-size / 2, view.getFloatX());
    }

    /**
     * Sends down, move and up events 10 ms apart, starting 5 px in from the button's getX and
     * getY.
     */
    private static void drag(View button, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = button.getX() + 5;
        float y = button.getY() + 5;
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
