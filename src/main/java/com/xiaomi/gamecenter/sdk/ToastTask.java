/*
 * Shows a toast whose text is a string resource, looked up by name with the context of the given
 * FloatMessageCallback; FloatMessageCallback.onError posts this task to the main handler. Any
 * exception from the lookup or the display is logged rather than thrown.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder2;

public class ToastTask implements Runnable {
	
	public final FloatMessageCallback floatCallback;
	
	public ToastTask(FloatMessageCallback floatCallback){
		this.floatCallback = floatCallback;
	}
	
	public static ChangeQuickRedirect changeQuickRedirect;
	@Override
	public void run() {
		// As in the other tasks, a supported PatchProxy result ends run before the toast is shown.
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 187, new Class[]{}, Void.TYPE).isSupported) {
			return;
		}
		try {
			UiUtils.showToast(floatCallback.context, ResourceUtils.getString(floatCallback.context, StringDecoder2.decode(new byte[]{}, 234)), 1);
    	} catch (Exception e) {
    		Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
	}

}
