/*
 * Shows a dialog on the given activity with a title, a message and one positive button whose
 * listener is a DialogDismissListener given this runnable.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import protect.strings.protect.decode.decode.StringDecoder1;
import protect.strings.protect.decode.decode.StringDecoder3;

public class AlertDialogRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;
    public final Activity activity;

    public AlertDialogRunnable(MiCommplatform platformInstance, Activity activityRef) {
        this.platform = platformInstance;
        this.activity = activityRef;
    }

    @Override
    public void run() {
        // Like every method here, it first offers the call to PatchProxy under its own index, here
        // 216; if a patch handles it, the body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 216, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringDecoder3.closeButton(new byte[]{}, 49));
        builder.setMessage(StringDecoder1.timer(new byte[]{}, 177));
        // The listener gets this runnable, so it can reach platform and activity.
        builder.setPositiveButton(StringDecoder1.timer(new byte[]{}, 204), new DialogDismissListener(this));
        builder.create().show();
    }
}
