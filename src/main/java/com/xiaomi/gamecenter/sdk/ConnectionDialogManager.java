/*
 * Reacts to the connection with the game center service as an SDKConnection callback. On connect
 * it sends the anti-addiction and heartbeat-report switches to the service. On timeout it shows a
 * non-cancelable dialog over the current activity, reused while that activity stays the same, and
 * hides it when the timeout is canceled. On failure it builds a new dialog. The single shared
 * instance holds the application context and the timeout dialog, so setContext must run before
 * connected, because applyServiceSettings reads that context.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.StringDecoder.text.codec.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.text.codec.BaseActivityHelper.SessionReporter;

public class ConnectionDialogManager implements SDKConnection.Callback {
    /**
     * Checked by every PatchProxy.proxy call below; when the proxy reports the call as supported,
     * the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created eagerly; the constructor is private, so getInstance is the only way to reach it.
     */
    private static final ConnectionDialogManager instance = new ConnectionDialogManager();

    /**
     * Holds the application context rather than an activity, so the long-lived singleton keeps no
     * activity alive.
     */
    private Context context;

    /**
     * Cached timeout dialog, reused while its owner activity is still the current one and rebuilt
     * when the current activity changes.
     */
    private AlertDialog timeoutDialog;

    private ConnectionDialogManager() {
    }

    public static ConnectionDialogManager getInstance() {
        return instance;
    }

    /**
     * 连接超时之后 展示提示dialog
     */
    private void showTimeoutDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 298, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Runs before the dialog check, so it happens even when no activity is available below.
        MiCommplatform.getInstance().setTouch(false);
        // A new dialog is built when none exists or the cached one belongs to another activity;
        // otherwise the cached one is only reshown if hidden.
        if (timeoutDialog == null || timeoutDialog.getOwnerActivity() != MiAntiSDK.getCurrentActivity()) {
            Logger.e(StringDecoder3.decode(new byte[]{}, 221));
            // With no current activity there is nothing to attach a dialog to, so timeoutDialog
            // keeps its previous value.
            if (MiAntiSDK.getCurrentActivity() == null) {
                return;
            }
            Activity activity = MiAntiSDK.getCurrentActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, StringDecoder3.decode(new byte[]{}, 62)), null);
            Button mConfirmButton = (Button) view.findViewById(ResourceUtils
                    .getId(activity, SessionReporter.decode(new byte[]{}, 235)));
            Button mOpenWebButton = (Button) view.findViewById(ResourceUtils
                    .getId(activity, StringDecoder3.decode(new byte[]{}, 208)));
            Button mFallbackButton = (Button) view.findViewById(ResourceUtils
                    .getId(activity, SessionReporter.decode(new byte[]{}, 194)));
            timeoutDialog = builder.create();
            // The owner recorded here is what the check above compares with the current activity
            // on later calls.
            timeoutDialog.setOwnerActivity(activity);
            timeoutDialog.show();
            // The custom layout is set on the window after show(), because AlertDialog installs
            // its own content when first shown and would otherwise replace it.
            timeoutDialog.getWindow().setContentView(view);
            timeoutDialog.getWindow().setGravity(Gravity.CENTER);// 对话框的位置
            timeoutDialog.setCancelable(false);// 设置此对话框不可以被取消
            timeoutDialog.setCanceledOnTouchOutside(false);// 设置此对话框点击外部不可以关闭
            // The confirm and open-web buttons receive the dialog itself, while the fallback
            // button receives the activity it uses as its context to start a page.
            mConfirmButton.setOnClickListener(new TimeoutConfirmListener(this, timeoutDialog));
            mOpenWebButton.setOnClickListener(new TimeoutOpenWebListener(this, timeoutDialog));
            mFallbackButton.setOnClickListener(new OpenWebPageListener(this, activity));
        } else {
            if (!timeoutDialog.isShowing()) {
                timeoutDialog.show();
            }
        }
    }

    public void setContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 292,
                new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the application context is kept; a null argument throws before anything is stored.
        this.context = context.getApplicationContext();
    }

    /**
     * 设置防沉迷及心跳上报开关
     */
    public void applyServiceSettings(IGameCenterSDK service) {
        if (PatchProxy.proxy(new Object[]{service}, this, changeQuickRedirect, false, 297,
                new Class[]{IGameCenterSDK.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null service is ignored without logging.
        if (service != null) {
            try {
                Logger.e(SessionReporter.decode(new byte[]{}, 168) + MiAntiConstants.antiEnabled);
                // The host version code is looked up once and cached; zero or below means it is
                // not known yet.
                if (MiAppInfo.sServiceVerCode <= 0L) {
                    MiAppInfo.sServiceVerCode = DeviceInfo.getHostVersionCode(context);
                }

                String pkg = context.getPackageName();
                // For example, version 7000500 or above gets both disableAnti and
                // disableHeartBeatReport with the negated anti flag, 6010101 to 7000499 gets only
                // disableAnti, and 6010100 or below calls disableAnti(pkg, false) only when anti
                // is enabled.
                if (MiAppInfo.sServiceVerCode > 6010100L) {
                    service.disableAnti(pkg, !MiAntiConstants.antiEnabled);
                    if (MiAppInfo.sServiceVerCode >= 7000500L) {
                        // Local heartbeat reporting is only ever switched off here, never back on,
                        // so an earlier false stays.
                        if (!MiAntiConstants.antiEnabled) {
                            HeartBeatTimeReporter.reportEnabled = false;
                        }
                        service.disableHeartBeatReport(pkg, !MiAntiConstants.antiEnabled);
                    }
                } else if (MiAntiConstants.antiEnabled) {
                    service.disableAnti(pkg, false);
                } else {
                    HeartBeatTimeReporter.reportEnabled = false;
                }
            } catch (RemoteException e) {
                // The exception is logged and swallowed; calls to the service made before the
                // failing one are not undone.
                Logger.e(StringDecoder3.decode(new byte[]{}, 118));
            }
        }
    }


    public void dismissTimeoutDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 299,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing when no timeout dialog was built or it is already hidden; the cached dialog
        // is kept so a later timeout can reshow it.
        if (timeoutDialog != null && timeoutDialog.isShowing()) {
            timeoutDialog.dismiss();
        }
    }

    /**
     * 连接失败后展示提示dialog
     */
    public void showConnectFailedDialog() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 300,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Unlike the timeout dialog this one is not cached: each call that finds an activity
        // inflates, shows and wires a new dialog.
        if (MiAntiSDK.getCurrentActivity() == null) {
            return;
        }
        Activity activity = MiAntiSDK.getCurrentActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, SessionReporter.decode(new byte[]{}, 46)), null);

        Button mFallbackButton = (Button) view.findViewById(ResourceUtils
                .getId(activity, StringDecoder3.decode(new byte[]{}, 246)));
        Button mOpenWebButton = (Button) view.findViewById(ResourceUtils
                .getId(activity, SessionReporter.decode(new byte[]{}, 195)));
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);// 对话框的位置
        dialog.setCancelable(false);// 设置此对话框不可以被取消
        dialog.setCanceledOnTouchOutside(false);// 设置此对话框点击外部不可以关闭
        // The fallback listener gets the dialog as well as the activity, while the open-web
        // listener gets only the activity.
        mFallbackButton.setOnClickListener(new ConnectFailedFallbackListener(this, activity, dialog));
        mOpenWebButton.setOnClickListener(new OpenFallbackPageListener(this, activity));

    }



    @Override
    public void connected(IGameCenterSDK service) {
        if (PatchProxy.proxy(new Object[]{service}, this, changeQuickRedirect, false, 293,
                new Class[]{IGameCenterSDK.class}, Void.TYPE).isSupported) {
            return;
        }
        // Settings are pushed on every connect, so reconnecting sends them again with the current
        // anti flag.
        applyServiceSettings(service);
    }

    @Override
    public void onTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 294,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Either builds a dialog for the current activity or reshows the cached one.
        showTimeoutDialog();
    }

    @Override
    public void onTimeoutCanceled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 295,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hides but keeps the timeout dialog.
        dismissTimeoutDialog();
    }

    @Override
    public void onConnectFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 296,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each failure callback shows another new dialog.
        showConnectFailedDialog();
    }

}
