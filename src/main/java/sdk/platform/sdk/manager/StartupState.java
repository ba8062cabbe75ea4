package sdk.platform.sdk.manager;

/** Whether the startup notice was shown in this run. */
public class StartupState {
    static boolean dialogShown;

    public static boolean isDialogShown() {
        return dialogShown;
    }
}
