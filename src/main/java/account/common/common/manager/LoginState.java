package account.common.common.manager;

import app.asset.crypto.PrefsStore;

/** The player is signed in once an account was registered through the real-name form (kept in the app's settings). */
public class LoginState {
    public static final String KEY_ACCOUNT = "login_account";

    public static boolean isLoggedIn() {
        return !PrefsStore.getString(KEY_ACCOUNT, "").isEmpty();
    }
}
