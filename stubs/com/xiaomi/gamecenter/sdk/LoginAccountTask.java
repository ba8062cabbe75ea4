// Stand-in for the Xiaomi game SDK's after-login task: asks the reward server for the account's reward
// and shows it.
package com.xiaomi.gamecenter.sdk;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;

public class LoginAccountTask implements Runnable {
    public final ServiceLoginRunnable login;
    public final MiAccountInfo account;

    public LoginAccountTask(ServiceLoginRunnable login, MiAccountInfo account) {
        this.login = login;
        this.account = account;
    }

    @Override
    public void run() {
        String pkg = login.activity.getPackageName();
        PackageInfo info;
        try {
            info = login.activity.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        new RewardQueryTask(MiCommplatform.getInstance(), pkg, info, new RewardListener() {
            @Override
            public void onSuccess(String rewardText, String ticket, boolean hasGet) {
                UiUtils.showToast(login.activity, rewardText, 1);
            }

            @Override
            public void onError(int code) {
                Log.i(MiCommplatform.TAG, "no reward for " + account.getUid() + ": " + code);
            }
        }).run();
    }
}
