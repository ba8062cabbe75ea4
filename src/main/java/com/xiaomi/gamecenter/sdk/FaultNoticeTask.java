/*
 * Asks the server for a fault notice for one app, on whatever thread runs this task, and then
 * takes one of two paths. A reply with code 0 opens ViewFaultNoticeActivity and passes it the
 * fault info and the app entry. Any other reply, including null, falls back to requesting ordinary
 * notices through NoticeManager, with a FaultNoticeRequestListener that logs the result. Any
 * exception on either path is caught and logged, so run never throws to its caller. The platform
 * field is stored but not read by run.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Intent;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.NoticeManager;
import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;
import com.xiaomi.gamecenter.sdk.protocol.login.MessageRequest_GetFaultNotice;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.fault.ViewFaultNoticeActivity;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.SessionReporter;

public class FaultNoticeTask implements Runnable{

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * App info that is wrapped in a MiAppEntry, sent with the request and handed to the fault
     * activity.
     */
    public final MiAppInfo appInfo;
    public final MiCommplatform platform;

    public FaultNoticeTask(MiCommplatform platform, MiAppInfo appInfo) {
        this.platform = platform;
        this.appInfo = appInfo;
    }

    @Override
    public void run() {
        // When PatchProxy reports the call as supported, the whole fetch and both branches are
        // skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 211, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            MiAppEntry appEntry = new MiAppEntry(appInfo);
            // The request uses the application context and the entry built above, and its result
            // may be null, which the check below handles.
            FaultInfo faultInfo = new MessageRequest_GetFaultNotice(MiCommplatform.getApplicationContext(),appEntry).execute();
            Logger.d(MiCommplatform.TAG, StringDecoder3.closeButton(new byte[]{}, 234) + faultInfo);
            // Only code 0 counts as a fault to show; a reply with code 1, for example, goes to the
            // notice branch instead.
            if (faultInfo != null && faultInfo.getCode() == 0) {
                //获取到故障
                Intent intent = new Intent(MiAntiSDK.getActivity(), ViewFaultNoticeActivity.class);
                // The fault info and the app entry reach the activity as intent extras under two
                // fixed keys, which the activity must read back with the same keys.
                intent.putExtra(SessionReporter.timer(new byte[]{}, 183), faultInfo);
                intent.putExtra(SessionReporter.timer(new byte[]{}, 174), appEntry);
                // If MiAntiSDK has no current activity, building the intent or starting it throws,
                // and the catch below only logs that.
                MiAntiSDK.getActivity().startActivity(intent);
            } else {
                //去拉取公告
                NoticeManager.getInstance().requestNotice(MiCommplatform.sApplication, new FaultNoticeRequestListener(this));
            }
        } catch (Exception e) {
            // Only the exception message is logged, which can be null, and the stack trace is
            // dropped.
            Logger.e(MiCommplatform.TAG, e.getMessage());
        }
    }
}
