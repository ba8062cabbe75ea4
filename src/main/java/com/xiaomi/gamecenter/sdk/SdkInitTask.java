/*
 * Runs the SDK init request on the calling thread and acts on the reply. The app info is wrapped
 * in a MiAppEntry, sent via ReqSdkInit, and the JSON answer is parsed into SdkInitResult. On code
 * 200 it sets up async components and updates the user level. In Hy mode it also registers the
 * account-change receiver. A type 1 crash notice is stored, tracked and shown on the foreground
 * activity. On code 1549 it posts InitFailToastTask; other codes only produce the debug log.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.ReqSdkInit;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.UserLevelManager;
import com.xiaomi.gamecenter.sdk.utils.AsyncInitUtils;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import protect.strings.runtime.codec.impl.StringDecoder;
import protect.strings.runtime.codec.impl.TextDecoder;

/**
 * SDK初始化
 */
public class SdkInitTask implements Runnable{
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiAppInfo appInfo;
    /**
     * InitFailToastTask also reads this field to build its toast.
     */
    public final Context context;
    public final MiCommplatform commplatform;

    public SdkInitTask(MiCommplatform miCommplatform, MiAppInfo info, Context context) {
        this.commplatform = miCommplatform;
        this.appInfo = info;
        this.context = context;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 189, new Class[0], void.class).a) {
            return;
        }
        JSONObject jo;
        try {
            MiAppEntry mae = new MiAppEntry(appInfo);
            ReqSdkInit sdkInit = new ReqSdkInit(context,
                    mae);
            jo = sdkInit.request();
            SdkInitResult result = new SdkInitResult(jo);
            // jo is dereferenced here, so a null reply ends in the catch block with an error log.
            Logger.d(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 167) + jo.toString());
            if (result.getCode() == 200) {
                // 初始化成功
                AsyncInitUtils.init(jo, appInfo);
                UserLevelManager.getInstance().update(jo.optString(StringDecoder.decode(new byte[]{}, 101)));

                if (HyUtils.isHyMode(MiCommplatform.sApplication)) {
                    commplatform.registAccountChangeReceiver();
                }
                SdkInitResult.CrashNotice crashNotice = result.getCrashNotice();
                if (crashNotice != null && crashNotice.getType() == 1) {
                    Logger.i(StringDecoder.decode(new byte[]{}, 232));
                    // Storing the notice statically lets AppWatcherListener show it later when an
                    // activity comes to the foreground, even if none is in the foreground now.
                    MiCommplatform.crashNotice = crashNotice;
                    OneTrackNumBean bean = new OneTrackNumBean
                            .Builder()
                            .num(4160)
                            .build();
                    DataCollectFactory.getInstance().trackNum(bean);
                    Logger.i(TextDecoder.decode(new byte[]{}, 186) + MiCommplatform.foregroundActivity);
                    WeakReference<Activity> foregroundActivity = MiCommplatform.foregroundActivity;
                    // The reference or its target is null if no activity has reached the
                    // foreground yet or the activity was collected. In that case only the stored
                    // notice remains, to be shown on the next switch to the foreground.
                    if (foregroundActivity != null && foregroundActivity.get() != null) {
                        Activity foreActivity = MiCommplatform.foregroundActivity.get();
                        MiCommplatform.liveObserve(foreActivity, crashNotice);
                    }
                }
                Logger.e(StringDecoder.decode(new byte[]{}, 5));

            } else if (result.getCode() == 1549) {
                // If MainHandler is null, the toast is skipped.
                Handler handler = MiCommplatform.MainHandler;
                if (handler != null) {
                    handler.post(new InitFailToastTask(this));
                }
            }
        } catch (Exception e) {
            // Exceptions from the request, parsing or handling are logged with their stack trace
            // and otherwise dropped; no retry follows.
            Logger.e(MiCommplatform.TAG, TextDecoder.decode(new byte[]{}, 205) + Logger.getStackTraceString(e));
        }
    }
}
