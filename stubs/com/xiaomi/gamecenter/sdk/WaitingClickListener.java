// Stand-in for the Xiaomi game SDK's exit dialog "keep playing" button: the game goes on.
package com.xiaomi.gamecenter.sdk;

import android.util.Log;
import android.view.View;

public class WaitingClickListener implements View.OnClickListener {
    public final ConfirmDialogTask task;

    public WaitingClickListener(ConfirmDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.commplatform.setTouch(false);
        Log.i(MiCommplatform.TAG, "exit cancelled");
    }
}
