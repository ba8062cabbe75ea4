/*
 * Builds and shows a modal dialog from an inflated layout with two buttons, and hands this task to
 * the WaitingClickListener and ExitClickListener that handle them. It is a Runnable, so another
 * thread that can show an AlertDialog for the activity has to run it.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Gravity;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder;

public class ConfirmDialogTask implements Runnable {
	
	public final MiCommplatform commplatform;
	
	public final Activity activity;
	
	public ConfirmDialogTask(MiCommplatform commplatform,Activity activity){
		this.commplatform = commplatform;
		this.activity = activity;
	}
	
	public static ChangeQuickRedirect changeQuickRedirect;
	@Override
	public void run() {
		// When the PatchProxy call reports isSupported, run returns before any touch state or
		// dialog is changed.
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 175, new Class[]{}, Void.TYPE).isSupported) {
			return;
		}
		MiCommplatform.getInstance().setTouch(false);
		AlertDialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		View v = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, StringDecoder.decode(new byte[]{}, 136)), null);
		
		Button btnExit = (Button) v.findViewById(ResourceUtils.getId(activity, StringDecoder.decode(new byte[]{}, 209)));
		Button btnWaiting = (Button) v.findViewById(ResourceUtils.getId(activity, StringDecoder.decode(new byte[]{}, 216)));

		dialog = builder.create();
		// show() comes before setContentView, so the inflated view replaces the content the
		// AlertDialog installs while showing, rather than being overwritten by it.
		dialog.show();
		dialog.getWindow().setContentView(v);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Neither a back press nor a tap outside dismisses the dialog, so it stays until code
        // closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        btnWaiting.setOnClickListener(new WaitingClickListener(this));
        btnExit.setOnClickListener(new ExitClickListener(this));
	}
	

}
