/*
 * Shows the startup notice that LaunchConfig reads from the app's stored settings over the
 * activity AppContextHolder holds, and marks it as shown in StartupState for this run.
 */
package sdk.platform.sdk.manager;

import android.content.Context;

import app.config.NoticeConfig;
import app.tracking.internal.sdk.config.AppContextHolder;
import sdk.platform.core.core.manager.LaunchConfig;

/** The startup notice of the app's settings, shown once over the current activity. */
public class StartupDialog {
    private static final StartupDialog instance = new StartupDialog();

    public static StartupDialog getInstance() {
        return instance;
    }

    public void show(Context context) throws InterruptedException {
        // The flag is set before the dialog call, so it stays true even if showNoticeDialog
        // throws.
        StartupState.dialogShown = true;
        NoticeConfig.getInstance().showNoticeDialog(AppContextHolder.getInstance().getActivity(),
                LaunchConfig.getInstance().getStartupNotice());
    }
}
