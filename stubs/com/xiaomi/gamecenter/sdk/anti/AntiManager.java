// Stand-in for the Xiaomi game SDK's anti-addiction manager: after a login, a user who is not verified
// goes through the real-name check.
package com.xiaomi.gamecenter.sdk.anti;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

public final class AntiManager {
    private static final AntiManager instance = new AntiManager();

    public static AntiManager getInstance() {
        return instance;
    }

    public void onLoggedIn() {
        UserInfo info = MiAntiSDK.getUserInfo();
        final AppAntiStateChangeListener.VerifyHandler handler = MiAntiSDK.verifyHandler;
        if (!MiAntiConstants.antiEnabled || handler == null || (info != null && info.isVerified())) {
            return;
        }
        AppExecutors.getInstance().backgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Log.i("MiAntiSDK", "real-name verified: " + handler.verify());
            }
        });
    }
}
