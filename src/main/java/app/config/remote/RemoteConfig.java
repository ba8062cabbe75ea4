package app.config.remote;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * The agreement screen's remote settings, from the same local source as
 * {@link com.bnunts.RemoteConfig}: the policy page addresses (a comma-separated list per page,
 * one per company index) and the error code that picks the screen's buttons.
 */
public final class RemoteConfig {
    public static final String KEY_PRIVACY_URLS = "privacy_urls";
    public static final String KEY_AGREEMENT_URLS = "agreement_urls";
    public static final String KEY_MINOR_URLS = "minor_urls";
    public static final String KEY_ERROR_CODE = "agreement_error_code";
    private static final String TAG = "RemoteConfig";
    private static final RemoteConfig instance = new RemoteConfig();

    private RemoteConfig() {
    }

    public static RemoteConfig obtain() {
        return instance;
    }

    /** The privacy policy page. */
    public void openPage(Activity activity, int index) {
        open(activity, KEY_PRIVACY_URLS, index);
    }

    /** The user agreement page. */
    public void openFallbackPage(Activity activity, int index) {
        open(activity, KEY_AGREEMENT_URLS, index);
    }

    /** The minors protection policy page. */
    public void openBackupPage(Activity activity, int index) {
        open(activity, KEY_MINOR_URLS, index);
    }

    /** The configured code, or -1 when there is none. */
    public int getErrorCode() {
        String value = com.bnunts.RemoteConfig.getValue(KEY_ERROR_CODE);
        try {
            return value == null ? -1 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void open(Activity activity, String key, int index) {
        String value = com.bnunts.RemoteConfig.getValue(key);
        if (activity == null || TextUtils.isEmpty(value)) {
            Log.w(TAG, "no page for " + key);
            return;
        }
        String[] urls = value.split(",");
        String url = urls[index >= 0 && index < urls.length ? index : 0].trim();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no browser for " + url);
        }
    }
}
