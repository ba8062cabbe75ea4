// Stand-in for the Xiaomi game SDK's connection timeout dialog "OK" button: closes it and tries again.
package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.view.View;

public class TimeoutConfirmListener implements View.OnClickListener {
    public final ConnectionDialogManager manager;
    public final AlertDialog dialog;

    public TimeoutConfirmListener(ConnectionDialogManager manager, AlertDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SDKConnection.getInstance().connect();
    }
}
