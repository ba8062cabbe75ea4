/*
 * Receives float-window message events and maps them onto the floating UI: errors post a ToastTask
 * to the main handler, messages drive the marquee, red point and menu, and resume or pause shows
 * or hides the float. The isPaused flag links the lifecycle calls to onMessage: after onPause,
 * marquee text is ignored until onResume clears the flag, while the red point and menu still
 * update.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgListener;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatUtils;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder2;

public class FloatMessageCallback implements MiMsgListener {
	
	public final MiCommplatform commplatform;
	
	public final Context context;
	
	public FloatMessageCallback(MiCommplatform commplatform, Context context){
		this.commplatform = commplatform;
		this.context = context;
		this.isPaused = false;
	}
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	@Override
	public void onError() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 183, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 171));
		// The toast is posted to MainHandler rather than shown here; ToastTask reads its context
		// back from this callback.
		MiCommplatform.MainHandler.post(new ToastTask(this));
	}
	
	@Override
	public void onMessage(MiMsgEntity entity) {
		if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 184, new Class[]{MiMsgEntity.class}, Void.TYPE).isSupported) {
			return;
		}
        Logger.d(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 129) + entity);
        // A null entity has already been logged and is then dropped, so nothing on screen changes.
        if (entity == null) {
            return;
        }
        try {
            // The old marquee is cleared before the new one is shown, so only one runs; a null
            // marquee text or a paused state leaves the current marquee alone.
            if (entity.getMarqueeMsg() != null && !this.isPaused) {
                MiMsgManager.getInstance().clearMarquee();
                MiMsgManager.getInstance().showMarquee(entity.getMarqueeMsg());
            }
            // The red point follows every non-null entity, even while paused: shown when
            // isMifloatPoint is true, hidden otherwise.
            if (entity.isMifloatPoint()) {
                MiFloatManager.getInstance().showRedPoint();
            } else {
                MiFloatManager.getInstance().hideRedPoint();
            }
            FloatMenuManager.getInstance().updateMessage(entity);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 85) + Logger.getStackTraceString(e));
        }
	}
	
	/**
	 * Starts false in the constructor, is set by onPause and cleared by onResume; only onMessage
	 * reads it, to hold back marquee text.
	 */
	private boolean isPaused;
	@Override
	public void onResume() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 185, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		Logger.d(MiCommplatform.TAG, StringDecoder2.decode(new byte[]{}, 79));
        try {
            // The flag is cleared before showFloat, so it is false even if showing the float
            // throws.
            this.isPaused = false;
            MiFloatManager.getInstance().showFloat();
            FloatUtils.onResume(MiCommplatform.sApplication);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
	}
	
	@Override
	public void onPause() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 186, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 208));
        try {
            // Marking paused first means a message arriving later will not restart the marquee
            // hidden on the next line.
            this.isPaused = true;
            MiFloatManager.getInstance().hideMarquee();
            MiFloatManager.getInstance().hideFloat();
            
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }

}
