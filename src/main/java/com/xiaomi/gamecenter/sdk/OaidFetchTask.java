/*
 * Fills the shared DeviceInfo.oaid from IdentifierManager when it is supported, falls back to
 * OaidUtil if that left the value empty, and logs each result. Unless the proxy check returns
 * early, run leaves oaid non-null: an empty result and any Throwable both store an empty string.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.jar.oaid.OaidUtil;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder2;

public class OaidFetchTask implements Runnable {
    public final Context context;

    public OaidFetchTask(Context context) {
        this.context = context;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    
    @Override
	public void run() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		try {
			// If IdentifierManager is unsupported, whatever DeviceInfo.oaid held before is kept
			// and checked below.
			if (IdentifierManager.isSupported()) {
				DeviceInfo.oaid = IdentifierManager.getOAID(this.context);
			}
			Logger.e(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 188) + DeviceInfo.oaid);
			if (TextUtils.isEmpty(DeviceInfo.oaid)) {
				DeviceInfo.oaid = OaidUtil.getInstance().getOaid(this.context);
				Logger.e(StringDecoder2.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 187) + DeviceInfo.oaid);
			}
			if (TextUtils.isEmpty(DeviceInfo.oaid)) {
				DeviceInfo.oaid = "";
			}
		} catch (Throwable ignored) {
			DeviceInfo.oaid = "";
		}
	}
}
