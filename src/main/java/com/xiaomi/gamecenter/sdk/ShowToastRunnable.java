/*
 * Wraps a short toast on the stored activity in a Runnable so it can be run later, for example
 * when posted to the main thread.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.StringDecoder.text.codec.BaseActivityHelper.StringDecoder3;

public class ShowToastRunnable implements Runnable{
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;

    public ShowToastRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 313,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The activity serves as the toast's context; nothing else happens and no state changes.
        Toast.makeText(activity,  StringDecoder3.decode(new byte[]{}, 42),
                Toast.LENGTH_SHORT).show();
    }
}
