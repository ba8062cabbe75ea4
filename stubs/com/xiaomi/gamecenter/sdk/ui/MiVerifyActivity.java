// Stand-in for the Xiaomi game SDK's real-name screen: asks the real-name server about the logged-in
// account (VerifyIdTask), then ends the check with the account's state.
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

public class MiVerifyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView status = new TextView(this);
        status.setText("Checking real name...");
        status.setOnFocusChangeListener(new VerifyFocusListener(this));
        setContentView(status);
        AppExecutors.getInstance().backgroundExecutor().execute(() -> {
            new VerifyIdTask(this).run();
            runOnUiThread(() -> {
                VerifyID.finish(MiAntiSDK.getUserInfo() != null && MiAntiSDK.getUserInfo().isVerified());
                finish();
            });
        });
    }

    @Override
    public void onBackPressed() {
        VerifyID.finish(false);
        finish();
    }

    public static MiAccountInfo getAccountInfo(MiVerifyActivity activity) {
        return MiCommplatform.getInstance().getMiAccountInfo();
    }

    public static String getUid(MiVerifyActivity activity) {
        MiAccountInfo account = getAccountInfo(activity);
        return account == null ? null : account.getUid();
    }

    public static String getSession(MiVerifyActivity activity) {
        MiAccountInfo account = getAccountInfo(activity);
        return account == null ? null : account.getSessionId();
    }

    public static String getOpenId(MiVerifyActivity activity) {
        return getUid(activity);
    }
}
