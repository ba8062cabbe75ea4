// Stand-in for the Xiaomi ad SDK (MiMo): the plain ad view its stand-in ads show (the ad's title, which
// takes the ad click, and the ad's controls) and the main thread its callbacks come on.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class StubAdView {
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        main.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        main.postDelayed(task, delayMillis);
    }

    public static void cancel(Runnable task) {
        main.removeCallbacks(task);
    }

    /** The SDK refuses an ad request without a tag (position) id. */
    public static MMAdError check(String tagId) {
        return TextUtils.isEmpty(tagId) ? new MMAdError(MMAdError.LOAD_REQUEST_ERROR, "empty tag id") : null;
    }

    /** The ad's title (a click on it is an ad click) and a close control. */
    public static LinearLayout create(android.content.Context context, String title, Runnable onClick,
                                      String close, Runnable onClose) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.rgb(255, 243, 196));
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(Color.BLACK);
        text.setOnClickListener(v -> onClick.run());
        view.addView(text);
        addControl(view, close, onClose);
        return view;
    }

    public static void addControl(LinearLayout view, String label, Runnable action) {
        Button button = new Button(view.getContext());
        button.setText(label);
        button.setOnClickListener(v -> action.run());
        view.addView(button);
    }

    /** A full-screen ad: the view in a dialog over the activity. */
    public static Dialog dialog(Activity activity, View view) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
}
