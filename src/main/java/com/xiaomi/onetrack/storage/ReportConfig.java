/*
 * Static gate for reporting: isReportAllowed needs both key pair entries to be non-empty and
 * CommonUtil not to report this tag as disabled. It also holds a synchronized disabled flag and
 * works out the retry delay for each attempt.
 */
package com.xiaomi.onetrack.storage;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.KeyPairManager;
import com.xiaomi.onetrack.config.NetworkUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.Logger2;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder4;

public class ReportConfig {
    private static String TAG = StringDecoder4.timer(new byte[0], 77);
    private volatile static boolean disabled = false;
    private volatile static boolean enabled = true;

    public ReportConfig() {
    }

    /**
     * Any exception, such as a key pair array shorter than two entries, is logged and yields
     * false.
     */
    public static boolean isReportAllowed() {
        boolean result = false;

        try {
            String[] keyPair = KeyPairManager.getInstance().getKeyPair();
            boolean hasKeyPair = !TextUtils.isEmpty(keyPair[0]) && !TextUtils.isEmpty(keyPair[1]);
            boolean disabled = CommonUtil.isDisabled(TAG);
            if (hasKeyPair && !disabled) {
                result = true;
            }
        } catch (Exception ex) {
            Logger2.log(TAG, StringDecoder4.timer(new byte[0], 199), ex);
        }

        return result;
    }

    public synchronized static boolean isDisabled() {
        return disabled;
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected();
    }

    /**
     * Debug mode returns 0 so retries happen at once; otherwise the delay comes from the delay map
     * of ConfigManager.
     */
    public static int getRetryDelay(int attempts) {
        if (Logger2.debugMode) {
            Logger2.log(TAG, StringDecoder4.timer(new byte[0], 173));
            return 0;
        }

        int retryTime = 60 * 1000;

        try {
            // Keyed by attempts + 1, so attempt 0 reads key 1; if the lookup throws, the default
            // of 60000 ms is kept.
            retryTime = ConfigManager.getDelayMap().get(attempts + 1);
        } catch (Exception ex) {

        }

        Logger2.log(TAG, StringDecoder3.closeButton(new byte[0], 54) + retryTime);
        return retryTime;
    }

    public synchronized static void setDisabled(boolean disabled) {
        ReportConfig.disabled = disabled;
    }
}
