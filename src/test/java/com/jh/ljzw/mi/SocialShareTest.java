package com.jh.ljzw.mi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belviren.NativeBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialShareTest {

    private static TextView lastText(View view) {
        TextView found = view instanceof TextView ? (TextView) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView child = lastText(((ViewGroup) view).getChildAt(i));
                found = child != null ? child : found;
            }
        }
        return found;
    }

    @Test
    public void shareFromTheGameAndNativeEventsReachTheGame() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        View root = game.findViewById(android.R.id.content);
        for (View button : root.getTouchables()) {
            if ("Share".equals(((TextView) button).getText().toString())) {
                button.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("share: no social agent answered", lastText(root).getText().toString());

        NativeBridge.dispatchEvent(7, "level", "3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("event 7: level, 3", lastText(root).getText().toString());
    }
}
