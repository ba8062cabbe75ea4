/*
 * Stores whether the user accepted the agreement in private shared preferences and opens
 * AgreementDialogActivity when no acceptance is stored. launchConsentActivity calls onAccept at
 * once when acceptance is already saved; otherwise it keeps the listener on the singleton and
 * starts the activity. saveAccepted and saveRejected write the flag, and only saveAccepted also
 * dispatches result 1 to AppContextHolder.
 */
package app.consent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.ralmevio.AgreementDialogActivity;

import java.lang.ref.WeakReference;

import app.common.core.text.decode.StringDecoder2;
import app.common.core.text.decode.StringDecoder3;
import app.tracking.internal.sdk.config.AppContextHolder;

public class ConsentHelper {
    public static ConsentHelper instance;
    /**
     * Holds the application context weakly. Once it is gone, every preference access skips its
     * work, and isAccepted returns false.
     */
    public WeakReference<Context> contextRef;
    public ConsentListener pendingListener;

    public ConsentHelper(Context context) {
        contextRef = new WeakReference<>(context.getApplicationContext());
    }

    /**
     * The context from the first call builds the singleton, and contexts from later calls are
     * ignored.
     */
    public static ConsentHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentHelper(context);
        }
        return instance;
    }

    public static void launchConsentActivity(@NonNull Activity activity,
                                             int statusBarHeight,
                                             @NonNull ConsentListener listener) {
        if (getInstance(activity).isAccepted()) {
            AppContextHolder.getInstance().dispatchResult(1);
            listener.onAccept();
            return;
        }
        // Only one pending listener is kept, so a second launch before a result replaces the
        // first.
        getInstance(activity).pendingListener = listener;
        Intent intent = new Intent(activity, AgreementDialogActivity.class);
        // Passes statusBarHeight to the activity as an int extra.
        intent.putExtra(StringDecoder2.decode(new byte[] {}, 184), statusBarHeight);
        activity.startActivity(intent);
    }

    public boolean isAccepted() {
        if (contextRef.get() != null) {
            // Defaults to false, so a fresh install or cleared app data counts as not accepted.
            return contextRef.get().getSharedPreferences(StringDecoder3.decode(new byte[] {}, 189), Context.MODE_PRIVATE)
                    .getBoolean(StringDecoder3.decode(new byte[] {}, 179), false);
        }
        return false;
    }

    public void saveAccepted() {
        if (contextRef.get() != null) {
            SharedPreferences.Editor editor = contextRef.get()
                    .getSharedPreferences(StringDecoder2.decode(new byte[] {}, 64), Context.MODE_PRIVATE)
                    .edit();
            editor.putBoolean(StringDecoder2.decode(new byte[] {}, 117), true);
            // commit writes synchronously, so isAccepted sees true as soon as this call returns.
            editor.commit();
        }
        // Dispatched even when the context is gone and nothing was saved.
        AppContextHolder.getInstance().dispatchResult(1);
    }

    public void saveRejected() {
        if (contextRef.get() != null) {
            SharedPreferences.Editor editor = contextRef.get()
                    .getSharedPreferences(
                            StringDecoder2.decode(new byte[] {}, 100),
                            Context.MODE_PRIVATE
                    )
                    .edit();
            // Stores false rather than removing the key, and no result is dispatched for a
            // rejection.
            editor.putBoolean(StringDecoder2.decode(new byte[] {}, 160), false);
            editor.commit();
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 before the int cast to round to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
