/*
 * Runs one payment for a MiBuyInfo through the SDK service and reports a result code to
 * OnPayProcessListener.finishPayProcess. On ROMs other than the two named ones, it first starts a
 * component in the host package and waits half a second. It then validates the order, checks the
 * service connection and calls miUniPay. An invalid order, a failed connection, the -18008 service
 * code and any exception all report -18003, and the finally block turns touch off on the shared
 * MiCommplatform instance in every case.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder2;

public class PayProcessTask implements Runnable {
	
	public final Activity activity;
	
	public final MiBuyInfo buyInfo;
	
	public final OnPayProcessListener listener;
	
	public PayProcessTask(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
		this.activity = activity;
		this.buyInfo = buyInfo;
		this.listener = listener;
	}
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	@Override
	public void run() {
		if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 317, new Class[]{}, Void.TYPE).isSupported) {
			return;
		}
		OSUtils.ROM curRom = OSUtils.getRom();
		
		// On all other ROMs, start the host component before paying
		if(!StringDecoder.decode(new byte[]{}, 13).equalsIgnoreCase(curRom.name())
						&& !StringDecoder.decode(new byte[]{}, 74).equalsIgnoreCase(curRom.name())){
			// The intent targets a fixed class in DeviceInfo.hostPackageName with a set action; if
			// starting it fails, the error is only printed and payment continues.
			Intent intent = new Intent();
			ComponentName cn = new ComponentName(DeviceInfo.hostPackageName, StringDecoder2.decode(new byte[]{}, 129));
			try {
				intent.setComponent(cn);
				intent.setAction(StringDecoder.decode(new byte[]{}, 230));
				activity.startActivity(intent);
				// The sleep blocks the running thread for 500 ms before the payment call.
				Thread.sleep(500);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		MiCommplatform instance = MiCommplatform.getInstance();
		try {
            if (buyInfo.isValid()) {
                // Only a checkConnection result of 0 reaches the service; any other value falls
                // through to the -18003 report below.
                if (SDKConnection.checkConnection() == 0) {
                    int miUniPay = SDKConnection.getService().miUniPay(buyInfo, instance.getVersion(), null);
                    
                    instance.setTouch(false);
                    // -18008 skips the user-change check; a toast is shown and the listener gets
                    // -18003 instead of the service's code.
                    if (miUniPay != -18008) {
                        // When checkUserChanged returns true, run returns without calling the
                        // listener, so no result for this payment reaches it from here.
                        if (!instance.checkUserChanged(activity, miUniPay)) {
                            // 0 counts as success, with two tracking events and
                            // SDKAccountUtil.onPaySuccess; any other code goes to onPayFailed, and
                            // in both cases the listener receives the code unchanged.
                            if (miUniPay == 0){
                            	DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(153).
         	                		 eventType(StringDecoder2.decode(new byte[]{}, 63)).build()); 
                            	DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3091).
       	                		 eventType(StringDecoder2.decode(new byte[]{}, 199)).build());
                                SDKAccountUtil.onPaySuccess(activity);
                            }else{
                                SDKPaymentUtil.onPayFailed();
                            }
                            this.listener.finishPayProcess(miUniPay);
                            instance.sendLogToSDKSerivce(StringDecoder2.decode(new byte[]{}, 128) + miUniPay);
                        }
                        return;
                    }
                    instance.sendToastMsg();
                    SDKPaymentUtil.onPayFailed();
                    this.listener.finishPayProcess(-18003);
                    return;
                }
                instance.setTouch(false);
                SDKPaymentUtil.onPayFailed();
                this.listener.finishPayProcess(-18003);
                return;
            }
            // Reached when buyInfo.isValid() is false.
            instance.setTouch(false);
            SDKPaymentUtil.onPayFailed();
            this.listener.finishPayProcess(-18003);
        } catch (Exception e2) {
            instance.sendLogToSDKSerivce(StringDecoder.decode(new byte[]{}, 186) + e2.toString());
            e2.printStackTrace();
            // The cleanup has its own try, so an exception thrown by the listener cannot leave
            // run; the finally still resets touch.
            try {
                instance.setTouch(false);
                SDKPaymentUtil.onPayFailed();
                this.listener.finishPayProcess(-18003);
            } catch (Exception e22) {
                e22.printStackTrace();
            }
        } finally {
            instance.setTouch(false);
        }
	}

}
