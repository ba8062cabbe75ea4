/*
 * Starts the MiMo mediation ad SDK once per process and reports the outcome through an
 * InitCallback. init builds an SDK config whose debug setting comes from the device debug flag. It
 * logs a diagnostic value taken from a tracking action, then hands the application context, app id
 * and app label to MiMoNewSdk.init. The SDK listener updates the shared initialized and
 * successCount fields and posts the callback to the main thread. Once initialized, later init
 * calls answer at once without calling the SDK again.
 */
package ad.banner.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.deviceinfo.DeviceInfo;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import app.common.core.text.decode.StringDecoder2;
import app.common.core.text.decode.StringDecoder3;
import app.tracking.internal.asset.crypto.Logger;
import app.asset.crypto.MainThreadRunner;
import app.tracking.internal.sdk.config.AppContextHolder;

public class SdkInitializer {

    /**
     * Receives the init result. Results from the SDK listener arrive on the main thread, while the
     * already-initialized shortcut calls onSuccess on the caller's thread.
     */
    public interface InitCallback {
        void onSuccess();

        void onFailed(int code);
    }

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    public static SdkInitializer instance;
    public boolean initialized = false;
    /**
     * Works as a once-only flag: it goes from 0 to 1 on the first SDK success and is never reset,
     * so any later success or failure report from the SDK does nothing.
     */
    public int successCount;
    /**
     * Prefix for every log message this class writes.
     */
    public String appName = StringDecoder2.decode(new byte[] {}, 26);

    public static SdkInitializer getInstance() {
        if (instance == null) {
            instance = new SdkInitializer();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * A null callback is allowed, because every delivery checks it first.
     */
    public void init(final String appId, final InitCallback callback) {
        // When already initialized, success is reported right away and synchronously, and the SDK
        // is not called.
        if (initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            String msg = appName + StringDecoder2.decode(new byte[] {}, 5);
            Logger.log(StringDecoder2.decode(new byte[] {}, 100), msg);
            return;
        }

        final String appLabel = getAppLabel();
        // Debug mode is on only when the device debug flag is exactly 1; any other value,
        // including 0, leaves it off.
        boolean isDebug = DeviceInfo.getDebugFlag() == 1;
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder()
                .setDebug(isDebug)
                .build();

        // Builds a tracking action only to read one field of its content for a log line. Any
        // exception here is swallowed, so it can never stop the SDK init below.
        try {
            String actionValue = new BaseAction.Builder(
                    AppContextHolder.getHolder().getApplication()
            ).action(
                    StringDecoder2.decode(new byte[] {}, 211)
            ).tagId("")
                    .triggerId("")
                    .build()
                    .mContent
                    .optString(StringDecoder3.decode(new byte[] {}, 45));
            String msg = appName +
                    StringDecoder2.decode(new byte[] {}, 113)
                    +
                    actionValue;
            Logger.log(StringDecoder3.decode(new byte[] {}, 255), msg);
        } catch (Exception e) {
            // diagnostics only; failures are ignored
        }

        // Results from the SDK listener go through MainThreadRunner.post, so the callback runs on
        // the main thread whichever thread the SDK reports on.
        MiMoNewSdk.init(AppContextHolder.getHolder().getApplication(), appId, appLabel, config,
                new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        String msg = appName + StringDecoder2.decode(new byte[] {}, 26);
                        Logger.log(StringDecoder2.decode(new byte[] {}, 158), msg);
                        // only the first result is reported
                        if (successCount == 0) {
                            // Both fields are set before the post, so an init call made while the
                            // posted callback is still pending already takes the initialized
                            // shortcut.
                            successCount++;
                            initialized = true;
                            MainThreadRunner.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailed(int failedCode) {
                        String msg = appName + StringDecoder2.decode(new byte[] {}, 5) + failedCode;
                        Logger.log(StringDecoder2.decode(new byte[] {}, 41), msg);
                        // a failure is reported and not counted, so that a new init can report its result
                        if (successCount == 0) {
                            // Leaves initialized false so that the next init call starts the SDK
                            // again. For example, a failure with code 3 posts onFailed(3) and
                            // successCount stays 0.
                            initialized = false;
                            MainThreadRunner.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onFailed(failedCode);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Reads the user-visible application label from the package manager and falls back to an empty
     * label if the app's own package cannot be found. init passes this label to the SDK.
     */
    public String getAppLabel() {
        try {
            Context context = AppContextHolder.getHolder().getApplication();
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
            return pm.getApplicationLabel(ai).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
