// Stand-in for the Xiaomi Game Center app and the account and pay servers behind it: it connects any game,
// logs in with a local account (kept in preferences, a new session each login) and pays nothing: every
// purchase ends unpaid (-18003).
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Random;
import java.util.UUID;

public class LocalGameCenter extends IGameCenterSDK.Stub {
    private static final String TAG = "LocalGameCenter";
    private final Context context;

    public LocalGameCenter(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The local account, with a new session. */
    public static MiAccountInfo login(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("local_game_center", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            // Unlike the real account server, the stub makes the uid once per install, from
            // 1000000 to 9999999, and reuses it, while each login gets a fresh random session.
            uid = String.valueOf(1000000 + new Random().nextInt(9000000));
            prefs.edit().putString("uid", uid).apply();
        }
        return new MiAccountInfo(uid, "Player" + uid, UUID.randomUUID().toString());
    }

    @Override
    public int ConnServiceNew(MiAppInfo appInfo, String connectParam) {
        Log.i(TAG, "connect " + appInfo.getAppId() + " " + connectParam);
        return 0;
    }

    @Override
    public void registCallback(ResultReceiver callback, String connectParam) {
    }

    @Override
    public ErrorInfo getLastConnectError(String appId) {
        return null;
    }

    @Override
    public LoginResult miLogin(String sdkVersion, ResultReceiver callback, Bundle params) {
        MiAccountInfo account = login(context);
        Log.i(TAG, "login " + account);
        return new LoginResult(0, account);
    }

    @Override
    public int miUniPay(MiBuyInfo buyInfo, String sdkVersion, ResultReceiver callback) {
        Log.i(TAG, "pay " + buyInfo + ": unpaid");
        // Every pay answers -18003 at once and never uses the callback; the real Game Center takes
        // the payment.
        return -18003;
    }

    @Override
    public void disableAnti(String packageName, boolean disable) {
        Log.i(TAG, "anti-addiction " + (disable ? "off" : "on") + " for " + packageName);
    }

    @Override
    public void disableHeartBeatReport(String packageName, boolean disable) {
        Log.i(TAG, "heartbeat " + (disable ? "off" : "on") + " for " + packageName);
    }
}
