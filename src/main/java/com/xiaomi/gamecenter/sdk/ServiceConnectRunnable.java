/*
 * Performs the connection handshake with the bound game-center service on a worker thread, using
 * state held by the listener's SDKConnection. It records the host package's version code and calls
 * ConnServiceNew. A result of 0 registers the callback and stores the service, while any other
 * result shows an error chosen from the service's last recorded error. The finally block counts
 * down the connection's latch when one exists, so a waiting thread resumes whether the handshake
 * succeeded, failed or threw, and any non-zero result is reported as a failed connect.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.SessionReporter;

public class ServiceConnectRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final SdkServiceConnection connectionListener;

    public final IGameCenterSDK sdk;

    public ServiceConnectRunnable(SdkServiceConnection connectionListener, IGameCenterSDK sdk) {
        this.connectionListener = connectionListener;
        this.sdk = sdk;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 290, new Class[0], void.class).a) {
            return;
        }
        // Only 0 means success, and -1 stands for no usable result.
        int connectRet = -1;
        try {
            // The version is kept in a static field, so it is visible process-wide before the
            // handshake starts.
            MiAppInfo.sServiceVerCode = DeviceInfo.getPackageVersionCode(SDKConnection.getContext(this.connectionListener.connection), DeviceInfo.hostPackageName);
            connectRet = this.sdk.ConnServiceNew(SDKConnection.getAppInfo(this.connectionListener.connection), SDKConnection.getConnectParam(this.connectionListener.connection));
            if (connectRet == 0) {
                this.sdk.registCallback(SDKConnection.getCallback(this.connectionListener.connection), SDKConnection.getConnectParam(this.connectionListener.connection));
                SDKConnection.setService(this.connectionListener.connection, this.sdk);
            } else if (connectRet == 2) {
                ErrorInfo lastConnectError = this.sdk.getLastConnectError(SDKConnection.getAppInfo(this.connectionListener.connection).getAppId());
                if (lastConnectError == null) {
                    this.connectionListener.connection.showDeniedError();
                } else {
                    this.connectionListener.connection.showConnectError(lastConnectError);
                }
            } else {
                ErrorInfo lastConnectError = this.sdk.getLastConnectError(SDKConnection.getAppInfo(this.connectionListener.connection).getAppId());
                if (lastConnectError == null) {
                    this.connectionListener.connection.showDefaultError();
                } else {
                    this.connectionListener.connection.showConnectError(lastConnectError);
                }
            }
            Log.i(SessionReporter.decode(new byte[]{}, 43), SessionReporter.decode(new byte[]{}, 216) + connectRet);
        } catch (Exception e) {
            Logger.e(SessionReporter.decode(new byte[]{}, 90), Logger.getStackTraceString(e));
            // The reset makes the finally block report failure even when ConnServiceNew returned 0
            // and registCallback then threw, in which case the service was never stored.
            connectRet = -1;
        } finally {
            // release waiters and report a failed connection in every case
            if (SDKConnection.getLatch(this.connectionListener.connection) != null) {
                // Counting down before the failure report lets a thread blocked on the latch
                // continue even if onConnectFailed does further work.
                SDKConnection.getLatch(this.connectionListener.connection).countDown();
            }
            if (connectRet != 0) {
                SDKConnection.onConnectFailed(this.connectionListener.connection);
            }
        }
    }


}
