// Stand-in for the account server behind the real-name form (a sign-in service): registers accounts in a
// local store on this device and refuses a name that is taken.
package app.framework.ui.account;

import java.util.HashMap;
import java.util.Map;

public class AccountService {
    public interface ResultCallback {
        void onResult(int status, String reason, int extra);
    }

    private static final AccountService instance = new AccountService();
    private final Map<String, String> accounts = new HashMap<>();

    public static AccountService getInstance() {
        return instance;
    }

    /** Registers the account; status 0 = done, 1 = the name is taken. */
    public void sendRaw(String account, String password, String idNumber, ResultCallback callback) {
        synchronized (accounts) {
            if (accounts.containsKey(account)) {
                callback.onResult(1, "account exists", 0);
                return;
            }
            accounts.put(account, password);
        }
        callback.onResult(0, "", 0);
    }
}
