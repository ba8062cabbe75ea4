// Stand-in for the Xiaomi game SDK's connection to the Game Center service. The Game Center stand-in lives
// in this process, so connect() hands its binder to the SDK's ServiceConnection on the main thread, as a
// bind would; a connection that does not come up within the timeout tells the callback.
package com.xiaomi.gamecenter.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SDKConnection {
    private static final String TAG = "SDKConnection";
    private static final long TIMEOUT_MS = 10000;
    private static final SDKConnection instance = new SDKConnection();

    public interface Callback {
        void connected(IGameCenterSDK service);

        void onTimeout();

        void onTimeoutCanceled();

        void onConnectFailed();
    }

    private Context context;
    private MiAppInfo appInfo;
    private Callback callback;
    private volatile CountDownLatch latch;
    private volatile IGameCenterSDK service;
    private final ResultReceiver serviceCallback = new ResultReceiver(MiCommplatform.MainHandler) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            Log.i(TAG, "Game Center event " + resultCode);
        }
    };
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onTimeout();
            }
        }
    };

    public static SDKConnection getInstance() {
        return instance;
    }

    void init(Context context, MiAppInfo appInfo, Callback callback) {
        disconnect();
        latch = null;
        this.context = context;
        this.appInfo = appInfo;
        this.callback = callback;
    }

    public static IGameCenterSDK getService() {
        return instance.service;
    }

    /** 0 when connected; waits for a connection under way. */
    public static int connectState() {
        CountDownLatch pending = instance.latch;
        try {
            if (pending != null) {
                pending.await(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return instance.service != null ? 0 : -1;
    }

    public static int checkConnection() {
        return connectState();
    }

    public static void setService(SDKConnection connection, IGameCenterSDK service) {
        connection.service = service;
        if (service != null && connection.callback != null) {
            connection.callback.connected(service);
        }
    }

    public static Context getContext(SDKConnection connection) {
        return connection.context;
    }

    public static MiAppInfo getAppInfo(SDKConnection connection) {
        return connection.appInfo;
    }

    public static String getConnectParam(SDKConnection connection) {
        return MiCommplatform.getInstance().getVersion();
    }

    public static ResultReceiver getCallback(SDKConnection connection) {
        return connection.serviceCallback;
    }

    public static CountDownLatch getLatch(SDKConnection connection) {
        return connection.latch;
    }

    public static void onConnectFailed(final SDKConnection connection) {
        Log.e(TAG, "connection to the Game Center failed");
        MiCommplatform.post(new Runnable() {
            @Override
            public void run() {
                if (connection.callback != null) {
                    connection.callback.onConnectFailed();
                }
            }
        });
    }

    public void connect() {
        if (service != null || context == null || (latch != null && latch.getCount() > 0)) {
            return;
        }
        latch = new CountDownLatch(1);
        MiCommplatform.MainHandler.postDelayed(timeout, TIMEOUT_MS);
        final SdkServiceConnection connection = new SdkServiceConnection(this);
        MiCommplatform.post(new Runnable() {
            @Override
            public void run() {
                connection.onServiceConnected(new ComponentName(DeviceInfo.hostPackageName, TAG), new LocalGameCenter(context));
            }
        });
    }

    public void disconnect() {
        release();
        service = null;
    }

    /** Ends the wait for the connection: no timeout any more. */
    public void release() {
        MiCommplatform.MainHandler.removeCallbacks(timeout);
        if (callback != null) {
            MiCommplatform.post(new Runnable() {
                @Override
                public void run() {
                    callback.onTimeoutCanceled();
                }
            });
        }
    }

    public void onLoggedIn() {
        Log.i(TAG, "logged in through the Game Center");
    }

    public void showDeniedError() {
        UiUtils.showToast(context, "The Game Center refused the connection", 1);
    }

    public void showDefaultError() {
        UiUtils.showToast(context, "Cannot connect to the Game Center", 1);
    }

    public void showConnectError(ErrorInfo error) {
        UiUtils.showToast(context, "Game Center: " + error, 1);
    }
}
