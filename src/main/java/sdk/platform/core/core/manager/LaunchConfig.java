package sdk.platform.core.core.manager;

import account.common.common.manager.LoginState;
import app.tracking.internal.sdk.config.AppContextHolder;

/** What the real-name check opens at start: the form until an account is signed in, else the startup notice when the app's settings (meta-data) have one. */
public class LaunchConfig {
    public static final String KEY_STARTUP_NOTICE = "startup_notice";
    private static final LaunchConfig instance = new LaunchConfig();

    public static LaunchConfig getInstance() {
        return instance;
    }

    public boolean shouldLaunchLogin() {
        return !LoginState.isLoggedIn();
    }

    public boolean shouldShowStartupDialog() {
        return !getStartupNotice().isEmpty();
    }

    public String getStartupNotice() {
        return AppContextHolder.getInstance().getStoredValue(KEY_STARTUP_NOTICE).trim();
    }
}
