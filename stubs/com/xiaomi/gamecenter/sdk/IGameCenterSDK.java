// Stand-in for the Xiaomi Game Center app's SDK service interface (AIDL): connect, login, pay and the
// anti-addiction switches. Only the in-process Game Center stand-in (LocalGameCenter) implements it.
package com.xiaomi.gamecenter.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public interface IGameCenterSDK extends IInterface {
    int ConnServiceNew(MiAppInfo appInfo, String connectParam) throws RemoteException;

    void registCallback(ResultReceiver callback, String connectParam) throws RemoteException;

    ErrorInfo getLastConnectError(String appId) throws RemoteException;

    LoginResult miLogin(String sdkVersion, ResultReceiver callback, Bundle params) throws RemoteException;

    int miUniPay(MiBuyInfo buyInfo, String sdkVersion, ResultReceiver callback) throws RemoteException;

    void disableAnti(String packageName, boolean disable) throws RemoteException;

    void disableHeartBeatReport(String packageName, boolean disable) throws RemoteException;

    abstract class Stub extends Binder implements IGameCenterSDK {
        private static final String DESCRIPTOR = "com.xiaomi.gamecenter.sdk.IGameCenterSDK";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind a binder; a binder of another process is not served here. */
        public static IGameCenterSDK asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IGameCenterSDK ? (IGameCenterSDK) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
