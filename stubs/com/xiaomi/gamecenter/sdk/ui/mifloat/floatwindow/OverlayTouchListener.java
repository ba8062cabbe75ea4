// Stand-in for the Xiaomi game SDK's guide overlay touch listener: the overlay keeps touches from the game.
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.MotionEvent;
import android.view.View;

public class OverlayTouchListener implements View.OnTouchListener {
    public final InitViewRunnable runnable;

    public OverlayTouchListener(InitViewRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
