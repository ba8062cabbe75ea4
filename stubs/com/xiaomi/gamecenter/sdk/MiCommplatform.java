// Stand-in for the Xiaomi game SDK's hub (MiCommplatform). It drives the SDK's own classes of the app:
// after the user's consent it initialises (device info, patches config, Game Center connection with its
// dialogs, lifecycle watcher, real-name hook, SDK init and fault notice requests); login goes through the
// Game Center (ServiceLoginRunnable) or, without it, through the SDK's login screen (LoginRunnable); pay through
// the Game Center (PayProcessTask) or the SDK's pay screen (PayListActivity); exit through its dialog.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.jar.watcher.AppWatcherCallback;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;

import java.lang.ref.WeakReference;
import java.util.Collections;

public class MiCommplatform {
    public static final String TAG = "MiGameSDK";
    public static final Object serviceLock = new Object();
    public static WeakReference<Activity> foregroundActivity;
    public static SdkInitResult.CrashNotice crashNotice;
    public static Application sApplication;
    public static Handler MainHandler = new Handler(Looper.getMainLooper());
    public static boolean IS_LOGGED_IN;
    public static Activity sLoginActivity;
    public static OnLoginProcessListener sOnLoginProcessListener;
    public static MiAppInfo appInfo;
    private static final MiCommplatform instance = new MiCommplatform();
    private volatile boolean touch;
    OnExitListner exitListener;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public static Context getApplicationContext() {
        return sApplication;
    }

    /** Runs a task of the SDK on the main thread; a task that fails is logged where it stopped. */
    static void post(final Runnable task) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    Log.e(TAG, task.getClass().getSimpleName() + " stopped: " + e);
                }
            }
        });
    }

    public static void showCrashForceUi(Activity activity, Class<?> screen, SdkInitResult.CrashNotice notice) {
        activity.startActivity(new Intent(activity, screen).putExtra(ForceInterceptActivity.EXTRA_MESSAGE, notice.message));
    }

    public static void liveObserve(final Activity activity, final SdkInitResult.CrashNotice notice) {
        post(new Runnable() {
            @Override
            public void run() {
                showCrashForceUi(activity, ForceInterceptActivity.class, notice);
            }
        });
    }

    /** The Game Center stand-in runs in this process. */
    public static boolean isSdkServiceExist(Activity activity) {
        return true;
    }

    /** The SDK's init, once the user has agreed to the privacy terms. */
    public void onUserAgreed(Activity activity) {
        // told before any activity shows, the SDK takes the process's application
        final Application app = activity != null ? activity.getApplication() : currentApplication();
        // A second call with the same application returns at once, so init runs once per
        // application; a null application (no activity and no reflective lookup) skips it.
        if (app == null || app == sApplication) {
            return;
        }
        sApplication = app;
        appInfo = new MiAppInfo(app.getPackageName());
        try {
            DeviceInfo.init(app);
        } catch (RuntimeException e) {
            Log.e(TAG, "DeviceInfo.init stopped: " + e);
        }
        PatchProxy.loadPatches(new PatchConfig(appInfo.getAppId(), app));
        MiAntiSDK.setActivity(activity);
        MiAntiSDK.verifyHandler = new VerifyStateListener(this);
        app.registerActivityLifecycleCallbacks(new Watcher(this, new FloatMessageCallback(this, app)));
        ConnectionDialogManager.getInstance().setContext(app);
        SDKConnection.getInstance().init(app, appInfo, ConnectionDialogManager.getInstance());
        SDKConnection.getInstance().connect();
        AppExecutors.getInstance().backgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                new SdkInitTask(MiCommplatform.this, appInfo, app).run();
                new InitProcessLogger(null).finishInitProcess(Collections.<String>emptyList(), 0);
                new FaultNoticeTask(MiCommplatform.this, appInfo).run();
            }
        });
    }

    private static Application currentApplication() {
        try {
            // Reads the application through the hidden ActivityThread.currentApplication; any
            // reflective failure gives null, which makes onUserAgreed skip init.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        miLogin(activity, listener, null);
    }

    public void miLogin(final Activity activity, final OnLoginProcessListener listener, final String extra) {
        sLoginActivity = activity;
        sOnLoginProcessListener = listener;
        SDKAccountUtil.loginExtra = extra;
        setTouch(true);
        AppExecutors.getInstance().backgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (SDKConnection.connectState() == 0) {
                    new ServiceLoginRunnable(activity, listener, LoginType.AutoFirst, extra).run();
                } else {
                    new LoginRunnable(false, activity, listener).run();
                }
            }
        });
    }

    /** Pays through the Game Center, or without it through the SDK's pay screen; the result comes on the main thread. */
    public void miUniPay(final Activity activity, final MiBuyInfo buyInfo, final OnPayProcessListener game) {
        final OnPayProcessListener listener = code -> MainHandler.post(() -> game.finishPayProcess(code));
        setTouch(true);
        AppExecutors.getInstance().backgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (SDKConnection.checkConnection() == 0) {
                    new PayProcessTask(activity, buyInfo, listener).run();
                } else {
                    int call = CallModel.add(new PayListResultCallback(buyInfo.getCpOrderId(), activity, listener), buyInfo);
                    activity.startActivity(new Intent(activity, PayListActivity.class).putExtra(PayListActivity.EXTRA_CALL, call));
                }
            }
        });
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        exitListener = listener;
        post(new ConfirmDialogTask(this, activity));
    }

    public void miReportOrder(MiReportOrder order) {
        AppExecutors.getInstance().backgroundExecutor().execute(new ReportOrderTask(this, order));
    }

    public MiAppInfo getMiAppInfo() {
        return appInfo;
    }

    public MiAccountInfo getMiAccountInfo() {
        return appInfo == null ? null : appInfo.getAccount();
    }

    public String getVersion() {
        // The stub reports a fixed version string rather than the real SDK's version.
        return "SDK_MI_STANDIN_1.0";
    }

    /** The Game Center's user id of the account logged in. */
    public String getFuidFromService() {
        MiAccountInfo account = getMiAccountInfo();
        return account == null ? null : account.getUid();
    }

    public MilinkAccountProps getMilinkAccountProps() {
        // The stub has no Milink account props and always gives null.
        return null;
    }

    public void sendToastMsg() {
        Activity activity = foregroundActivity == null ? null : foregroundActivity.get();
        if (activity != null) {
            post(new ShowToastRunnable(activity));
        }
    }

    /** The Game Center stand-in never switches accounts during a pay. */
    public boolean checkUserChanged(Activity activity, int code) {
        return false;
    }

    public void sendLogToSDKSerivce(String message) {
        // The stub writes to logcat instead of sending the message to the Game Center service.
        Log.i(TAG, "to the Game Center log: " + message);
    }

    public void registAccountChangeReceiver() {
        // The stub only logs; no account-change receiver is registered.
        Log.i(TAG, "account changes are not sent in this host");
    }

    /**
     * Tells the SDK's watcher callbacks of the game's activities and the message callback of resume/pause;
     * when the game's last activity goes, the Game Center connection is closed.
     */
    private static final class Watcher implements Application.ActivityLifecycleCallbacks {
        private final MiCommplatform platform;
        private final AppWatcherCallback callback;
        private final FloatMessageCallback messages;
        private int created;
        private int started;

        Watcher(MiCommplatform platform, FloatMessageCallback messages) {
            this.platform = platform;
            this.callback = new AppWatcherListener(platform);
            this.messages = messages;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            created++;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            started++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            MiAntiSDK.setActivity(activity);
            callback.onActivityForeground(activity);
            messages.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            messages.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // started counts activities between start and stop; when it drops to zero no activity
            // of the game is visible, which the watcher callback hears as going to the background.
            if (--started == 0) {
                callback.onAppBackground(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // created reaches zero when the last created activity is destroyed; that is taken as
            // the app exiting, and the connection is closed off the main thread.
            if (--created == 0) {
                callback.onAppExit();
                AppExecutors.getInstance().backgroundExecutor().execute(new ConnectionCloseTask(platform));
            }
        }
    }
}
