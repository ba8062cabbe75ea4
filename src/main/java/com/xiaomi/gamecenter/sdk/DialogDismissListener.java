/*
 * Handles a dialog button click. Whichever button was pressed, it reports the click through
 * FloatDialogUtils using the activity of the AlertDialogRunnable it was built with, then dismisses
 * the dialog.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.DialogInterface;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatDialogUtils;

import stringguard.runtime.stringguard.decoder.decoder.StringDecoder;

public class DialogDismissListener implements DialogInterface.OnClickListener {

    /**
     * Source of the activity passed to FloatDialogUtils.onButtonClick; it and its activity field
     * are dereferenced on every click that reaches the body.
     */
    public final AlertDialogRunnable holder;

    public DialogDismissListener(AlertDialogRunnable miniDialog) {
        holder = miniDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        byte[] lock=new byte[] {};
        // When PatchProxy reports the call as supported, the method returns before reporting the
        // click or dismissing the dialog.
        if(PatchProxy.proxy(new Object[]{dialog,Integer.valueOf(which)},this,changeQuickRedirect,false,217,new Class[]{DialogInterface.class,Integer.TYPE},Void.TYPE).isSupported)return;
        FloatDialogUtils.onButtonClick(holder.activity, StringDecoder.decode(lock,240), "");
        dialog.dismiss();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
