// Stand-in for the Xiaomi game SDK's exit dialog "exit" button: tells the game to exit (10001).
package com.xiaomi.gamecenter.sdk;

import android.view.View;

public class ExitClickListener implements View.OnClickListener {
    public final ConfirmDialogTask task;

    public ExitClickListener(ConfirmDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.commplatform.setTouch(false);
        task.commplatform.exitListener.onExit(10001);
    }
}
