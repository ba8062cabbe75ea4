/*
 * Checks that DialogWorker, run through WorkManager, shows a dialog on the top activity that
 * cannot be cancelled and holds the text of R.string.xxl in the view R.id.xm9. The test starts
 * androidx.startup so WorkManager is initialized, builds a plain activity to act as the top one,
 * then polls the main looper until a dialog appears.
 */
package app.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.jh.ljzw.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogWorkerTest {

    @Test
    public void workerShowsTheExitDialogOnTheTopActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // A set-up activity must exist before the work runs, since the dialog is shown on the top
        // activity.
        Robolectric.buildActivity(Activity.class).setup();
        WorkManager.getInstance(app).enqueue(new OneTimeWorkRequest.Builder(DialogWorker.class).build());
        // The worker runs off the main thread, so this polls up to 200 times at 10 ms intervals,
        // idling the main looper, until a dialog exists.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.xxl), ((TextView) dialog.findViewById(R.id.xm9)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
