/*
 * Receives the result of the notice request that FaultNoticeTask makes when no fault is reported,
 * and only writes a debug log line for each outcome. It keeps the task that created it, but
 * neither callback reads it.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.RequestListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder3;

public class FaultNoticeRequestListener extends RequestListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The task that created this listener; stored but not read by either callback.
     */
    public final FaultNoticeTask task;

    public FaultNoticeRequestListener(FaultNoticeTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
        // When PatchProxy reports the call as supported, the method returns at once and its own
        // logging is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 212, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder3.closeButton(new byte[]{}, 180));
    }

    @Override
    public void onFailure(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 213, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The failure message is appended to a fixed prefix, so a null msg is logged as the text
        // "null".
        Logger.d(MiCommplatform.TAG, StringDecoder3.closeButton(new byte[]{}, 210) + msg);
    }

}
