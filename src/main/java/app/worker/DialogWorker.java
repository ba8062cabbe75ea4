/*
 * WorkManager job that logs a message and asks for a modal exit dialog over the app's current top
 * activity. The dialog ignores the back key and outside touches, and its one button ends the
 * process. doWork reports success at once, before any dialog appears, because the display runs
 * later as a posted task.
 */
package app.worker;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jh.ljzw.mi.R;

import app.tracking.internal.sdk.config.AppContextHolder;
import app.ads.internal.util.common.Logger;
import app.asset.crypto.MainThreadPoster;
import app.support.core.text.codec.AltStringDecoder;
import app.support.core.text.codec.StringDecoder;

public class DialogWorker extends Worker {
    public DialogWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        AltStringDecoder.decode(new byte[]{}, 16);
    }

    public static void requestExitDialog(DialogWorker worker, Context context) {
        worker.showExitDialog(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger.log(StringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 79));
        // doWork runs on WorkManager's background thread, so the dialog request is handed to
        // MainThreadPoster instead of building views here.
        MainThreadPoster.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void run() {
                requestExitDialog(DialogWorker.this, AppContextHolder.getInstance().getContext());
            }
        });
        return Result.success();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void showExitDialog(Context context) {
        Activity topActivity = AppContextHolder.getInstance().getTopActivity();
        // A dialog needs a live activity window. If there is no top activity, or it is finishing
        // or destroyed, nothing is shown. isDestroyed needs API 17, which is why the annotation is
        // there.
        if(topActivity != null && !topActivity.isFinishing() && !topActivity.isDestroyed()) {
            final Dialog exitDialog = new Dialog(topActivity, R.style.eqr);
            View view = LayoutInflater.from(context).inflate(R.layout.cav, null);
            TextView textView = view.findViewById(R.id.xm9);
            textView.setText(context.getString(R.string.xxl));
            view.findViewById(R.id.smh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1);
                    animator.setDuration(300);
                    animator.start();
                    // Ends the whole process, so pressing the button never returns control to the
                    // app.
                    System.exit(0);
                }
            });
            exitDialog.setContentView(view);
            exitDialog.setCancelable(false);
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.show();
            // Sizing is applied after show(). The width becomes 80% of the screen width, truncated
            // to an int, so a 1080 px wide display gives 864 px. The height wraps the content.
            Window dialogWindow = exitDialog.getWindow();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            params.width = (int) (dm.widthPixels * 0.8);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params);
        }
    }
}
