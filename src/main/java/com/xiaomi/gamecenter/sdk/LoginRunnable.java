/*
 * Runs one login attempt on the calling thread. It clears the logged-in flag, packs the auto-login
 * flag and login extra into a DataAction, hands it to ActionTransferUtils under the LOGIN key and
 * blocks until the LoginActionCallback wakes it. It then reads the account and step from the
 * action's bundle and branches on resultCode. Three failure codes restart miLogin and return
 * early. Success stores the account and updates float-window state, and other outcomes are only
 * tracked. Otherwise it sets IS_LOGGED_IN and reports the result code and account to the listener.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.ActionTransferUtils;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiClassKey;
import com.xiaomi.gamecenter.sdk.ui.VerifyFlagStore;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.UserLevelManager;

import stringguard.runtime.stringguard.decoder.decoder.StringDecoder;
import stringguard.runtime.stringguard.decoder.decoder.StringDecoder3;

public class LoginRunnable implements Runnable {

    public LoginRunnable(boolean autoLogin,
                  Activity activity,
                  OnLoginProcessListener listener) {
        this.autoLogin = autoLogin;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        byte[] lock=new byte[] {};
        // When PatchProxy reports the call as supported, none of the login steps run.
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,265,new Class[0],Void.TYPE).isSupported)return;
        // Cleared first so the flag reads false while login is pending and stays false on every
        // early-return path.
        MiCommplatform.IS_LOGGED_IN = false;
        // A new lock object per run, so a callback can only wake the run that created it.
        final byte[] mutex = new byte[0];
        // Passed to the callback; after the wait its bundle and resultCode are read as the login
        // outcome.
        final ActionTransfor.DataAction action = new ActionTransfor.DataAction();
        action.bundle.putBoolean(StringDecoder3.decode(lock,159), autoLogin);
        action.bundle.putString(StringDecoder.decode(lock,103), SDKAccountUtil.loginExtra);
        Logger.e(StringDecoder.decode(lock,138), StringDecoder3.decode(lock,48));
        // The LOGIN flag is true for the whole blocking transfer and is set back to false right
        // after the wait returns.
        VerifyFlagStore.setFlagTrue(MiClassKey.LOGIN);
        // Block until the login callback notifies the mutex (it can only once the wait released it).
        synchronized (mutex) {
            // Any exception from transfer or wait is swallowed, so the code below still runs and
            // reads whatever the bundle holds.
            try {
                ActionTransferUtils.transfer(activity, MiClassKey.LOGIN, action, new LoginActionCallback(this, action, mutex), true);
                mutex.wait();
            } catch (Exception e) {
            }
        }
        VerifyFlagStore.setFlagFalse(MiClassKey.LOGIN);
        final MiAccountInfo mai = action.bundle
                .getParcelable(StringDecoder.decode(lock,135));
        // Bundle.getInt yields 0 when the key is absent, so a missing step is tracked as "0".
        int step = action.bundle.getInt(StringDecoder3.decode(lock,9));
        // A null account lands here whatever the resultCode. Codes -15, -16 and -17 restart login
        // through miLogin with the stored activity and listener and return, skipping the final
        // flag update and the listener call. For example, -17 passes null as the third argument.
        if (mai == null) {
            switch (action.resultCode) {
                case -15:
                    MiCommplatform.getInstance().setTouch(false);
                    MiCommplatform.getInstance().miLogin(
                            MiCommplatform.sLoginActivity,
                            MiCommplatform.sOnLoginProcessListener,
                            StringDecoder3.decode(lock,156));
                    return;
                case -16:
                    MiCommplatform.getInstance().setTouch(false);
                    MiCommplatform.getInstance().miLogin(
                            MiCommplatform.sLoginActivity,
                            MiCommplatform.sOnLoginProcessListener,
                            StringDecoder.decode(lock,111));
                    return;
                case -17:
                    MiCommplatform.getInstance().setTouch(false);
                    MiCommplatform.getInstance().miLogin(
                            MiCommplatform.sLoginActivity,
                            MiCommplatform.sOnLoginProcessListener, null);
                    return;
                // Any other code with no account is only tracked, then falls through to the
                // failure handling below.
                default:
                    OneTrackNumBean numBean = new OneTrackNumBean.Builder().num(2047).build();
                    DataCollectFactory.getInstance().trackNum(numBean);
            }
        } else if (action.resultCode == 0) {
            // Guarded so an exception while building or writing this log cannot stop the success
            // steps after it.
            try {
                Logger.e(StringDecoder3.decode(lock,141), StringDecoder3.decode(lock,233) + activity.getPackageName() + StringDecoder.decode(lock,62) + action.resultCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            OneTrackNumBean numBean;
            numBean = new OneTrackNumBean.Builder().num(20).step(String.valueOf(step)).build();
            DataCollectFactory.getInstance().trackNum(numBean);
            numBean = new OneTrackNumBean.Builder().num(2045).build();
            DataCollectFactory.getInstance().trackNum(numBean);
            numBean = new OneTrackNumBean.Builder().num(2100).build();
            DataCollectFactory.getInstance().trackNum(numBean);
            // The account is stored before IS_LOGGED_IN turns true and before the float manager is
            // told about the login.
            MiCommplatform.getInstance().getMiAppInfo().setAccount(mai);
            UserLevelManager.getInstance().setUserLevelAndVipInfo(null);
            MiCommplatform.IS_LOGGED_IN = true;
            MiFloatManager.getInstance().onLoginSuccess();
        } else {
            // The account is present but resultCode is nonzero: -12 is tracked as num 10, and
            // every other code as 2046.
            OneTrackNumBean numBean;
            if (action.resultCode == -12) {
                numBean = new OneTrackNumBean.Builder().num(10).build();
            } else {
                numBean = new OneTrackNumBean.Builder().num(2046).build();
            }
            DataCollectFactory.getInstance().trackNum(numBean);
        }

        MiCommplatform.getInstance().setTouch(false);
        // Uses the same condition as the success branch, so the flag here matches the branch taken
        // above.
        if (mai == null || action.resultCode != 0) {
            MiCommplatform.IS_LOGGED_IN = false;
            Logger.e(StringDecoder3.decode(lock,106), StringDecoder3.decode(lock,243));
        } else {
            MiCommplatform.IS_LOGGED_IN = true;
            Logger.e(StringDecoder.decode(lock,199), StringDecoder3.decode(lock,131));
        }
        // The listener gets the raw resultCode and a possibly null account on every path except
        // the three restart codes.
        listener.finishLoginProcess(action.resultCode, mai);
    }

    /**
     * Written into the action bundle so the login flow receives it.
     */
    public final boolean autoLogin;

    public final Activity activity;

    public final OnLoginProcessListener listener;

    public static ChangeQuickRedirect changeQuickRedirect;
}
