// Stand-in for the Xiaomi game SDK's connection timeout dialog "get the Game Center" button: closes it
// and opens the Game Center page.
package com.xiaomi.gamecenter.sdk;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.xiaomi.gamecenter.sdk.utils.HyUtils;

public class TimeoutOpenWebListener implements View.OnClickListener {
    public final ConnectionDialogManager manager;
    public final AlertDialog dialog;

    public TimeoutOpenWebListener(ConnectionDialogManager manager, AlertDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(HyUtils.hostUrl + HyUtils.getUrlParams(v.getContext()))));
    }
}
