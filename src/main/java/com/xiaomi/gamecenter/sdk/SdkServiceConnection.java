/*
 * Receives the Android bind callbacks for the game-center service and hands the connected binder
 * to a worker thread, where ServiceConnectRunnable performs the handshake. On connect, the shared
 * SDKConnection is released unless the ROM name matches a fixed string. On disconnect, it is
 * released and its stored service is cleared to null. Both callbacks can return early before doing
 * any of this work.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.SessionReporter;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder3;

public class SdkServiceConnection implements ServiceConnection {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared with ServiceConnectRunnable, which reads its context, app info, connect parameters,
     * callback and latch from it.
     */
    public final SDKConnection connection;

    public SdkServiceConnection(SDKConnection connection) {
        this.connection = connection;
    }

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (PatchProxy.a(new Object[]{name, service}, this, changeQuickRedirect, false, 289, new Class[]{ComponentName.class, IBinder.class}, void.class).a) {
            return;
        }
        Logger.i(SessionReporter.decode(new byte[]{}, 13), StringDecoder3.decode(new byte[]{}, 64));
        OSUtils.ROM rom = OSUtils.getRomType();
        // The enum constant name from getRomType is compared without regard to case, and on any
        // other ROM the connection is released before the handshake is queued.
        if (!StringDecoder3.decode(new byte[]{}, 69).equalsIgnoreCase(rom.name())) {
            this.connection.release();
        }
        // The handshake runs off the callback thread, and the binder is wrapped as an
        // IGameCenterSDK proxy before being passed along.
        AppExecutors.getInstance().workerThread().execute(new ServiceConnectRunnable(this, IGameCenterSDK.Stub.asInterface(service)));
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName name) {
        if (PatchProxy.a(new Object[]{name}, this, changeQuickRedirect, false, 288, new Class[]{ComponentName.class}, void.class).a) {
            return;
        }
        this.connection.release();
        // After this, readers of the stored service see null until a later handshake succeeds and
        // stores it again.
        SDKConnection.setService(this.connection, null);
        Logger.i(StringDecoder3.decode(new byte[]{}, 40), StringDecoder3.decode(new byte[]{}, 144));
    }


}
