package app.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.tracking.internal.sdk.config.AppContextHolder;
import app.ui.widget.notify.util.AppUtils;

/**
 * Screen and notice settings of the app's own screens, from the manifest's application meta-data:
 * orientation, full screen, the policy addresses, the age-rating mode and its notice text.
 */
public final class NoticeConfig {
    public static final String KEY_ORIENTATION = "notice_orientation";
    public static final String KEY_FULLSCREEN = "notice_fullscreen";
    public static final String KEY_TIP_URL = "notice_tip_url";
    public static final String KEY_URLS = "notice_urls";
    public static final String KEY_AGE_MODE = "notice_age_mode";
    public static final String KEY_AGE_TEXT = "notice_age_text_";
    private static final NoticeConfig instance = new NoticeConfig();

    private NoticeConfig() {
    }

    public static NoticeConfig getInstance() {
        return instance;
    }

    /** A meta-data value, "" when it is not set. */
    public String getValue(String key) {
        return AppUtils.getMetaData(AppContextHolder.getInstance().getContext(), key);
    }

    /**
     * The requested orientation of the app's screens (ActivityInfo.SCREEN_ORIENTATION_*, 0 = landscape);
     * without a setting, the orientation the screen has now.
     */
    public int getOrientation() {
        try {
            return Integer.parseInt(getValue(KEY_ORIENTATION).trim());
        } catch (NumberFormatException e) {
            Context context = AppContextHolder.getInstance().getContext();
            if (context != null && context.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }

    /** The orientation for dialogs and ad screens: the same setting. */
    public int getDialogOrientation() {
        return getOrientation();
    }

    /** Full screen unless the setting says "false"; call before the content view is set. */
    public void applyFullscreen(Activity activity) {
        String value = AppUtils.getMetaData(activity, KEY_FULLSCREEN);
        if (!"false".equalsIgnoreCase(value.trim())) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The minors policy address; "" when there is none. */
    public String getTipUrl() {
        return getValue(KEY_TIP_URL).trim();
    }

    /** The policy addresses (comma-separated setting); empty when there are none. */
    public String[] getUrls() {
        String value = getValue(KEY_URLS).trim();
        if (value.isEmpty()) {
            return new String[0];
        }
        String[] urls = value.split(",");
        for (int i = 0; i < urls.length; i++) {
            urls[i] = urls[i].trim();
        }
        return urls;
    }

    /** The age-rating mode (1-3 show a badge), 0 when not set. */
    public int getAdMode() {
        try {
            return Integer.parseInt(getValue(KEY_AGE_MODE).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The notice text of an age-rating mode; "" when there is none. */
    public String getAdText(Context context, int mode) {
        return AppUtils.getMetaData(context, KEY_AGE_TEXT + mode);
    }

    public void showNoticeDialog(Activity activity, String text) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(text)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * A full-size backdrop that takes the touches meant for what lies under it (e.g. under a splash),
     * with the app's icon in the middle when {@code showIcon}.
     */
    public View createView(Context context, boolean showIcon) {
        if (context == null) {
            return null;
        }
        FrameLayout view = new FrameLayout(context);
        view.setClickable(true);
        if (showIcon) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
            view.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return view;
    }
}
