/*
 * Runs one login through the remote SDK service and reports the outcome to an
 * OnLoginProcessListener through finishLoginProcess. It clears the logged-in flag and, on some ROM
 * types, starts a host component and waits half a second. It then checks the service connection
 * and calls miLogin under MiCommplatform.serviceLock, with the login type and the optional extra
 * in a Bundle. The error code picks the branch: 0 records tracking and the fuid, -18008 shows a
 * toast and fails, -116 reports the account the platform already holds, and any other result that
 * carries an account runs the logged-in steps. An exception leads to a failure report or, when the
 * service is missing, to a wait for focus and a fresh login; the touch flag is cleared on every
 * exit.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.anti.AntiManager;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.UserLevelManager;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.SessionReporter;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder3;

public class ServiceLoginRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final Activity activity;
    public final OnLoginProcessListener listener;
    public final LoginType loginType;
    public final String extra;


    public ServiceLoginRunnable(Activity activity, OnLoginProcessListener listener, LoginType loginType, String extra) {
        this.activity = activity;
        this.listener = listener;
        this.loginType = loginType;
        this.extra = extra;
    }

    @Override
    public void run() {
        // When a patch supports this call, it replaces the whole login run.
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 267, new Class[0], void.class).a) {
            return;
        }
        try {
            byte[] startMessage = new byte[]{87, 105, 53, 80, 80, 85, 108, 112, 66, 87, 111, 78, 90, 65, 111, 113, 83,
                    68, 69, 82, 89, 103, 100, 49, 65, 50, 111, 74, 98, 65, 61, 61, 10};
            Logger.d(Logger.DEF_TAG, SessionReporter.decode(startMessage, 41));
            // Cleared up front, so any failed run leaves the app marked logged out.
            MiCommplatform.IS_LOGGED_IN = false;
            OSUtils.ROM rom = OSUtils.getRomType();
            // on the remaining ROMs the host component is started first and given a moment to come up
            if (!StringDecoder3.decode(new byte[]{}, 116).equalsIgnoreCase(rom.name()) && !SessionReporter.decode(new byte[]{}, 118).equalsIgnoreCase(rom.name())) {
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName(DeviceInfo.hostPackageName, StringDecoder3.decode(new byte[]{}, 201));
                // If the host component can't be started, the error is only printed and the login
                // goes on without the pause.
                try {
                    intent.setComponent(componentName);
                    intent.setAction(StringDecoder3.decode(new byte[]{}, 247));
                    this.activity.startActivity(intent);
                    Thread.sleep(500L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            MiCommplatform miCommplatform = MiCommplatform.getInstance();
            // Any state other than 0 counts as not connected, and the listener gets -102 with no
            // account.
            if (SDKConnection.connectState() != 0) {
                MiCommplatform.getInstance().setTouch(false);
                OneTrackNumBean notConnectedBean = new OneTrackNumBean.Builder().num(4010).build();
                DataCollectFactory.getInstance().trackNum(notConnectedBean);
                this.listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                return;
            }
            OneTrackNumBean loginStartBean = new OneTrackNumBean.Builder().num(2011).build();
            DataCollectFactory.getInstance().trackNum(loginStartBean);
            Bundle bundle = new Bundle();
            // The login type is sent as its toString text.
            bundle.putString(SessionReporter.decode(new byte[]{}, 183), this.loginType.toString());
            // The extra is added only when it is non-empty, so both null and "" are left out.
            if (!TextUtils.isEmpty(this.extra)) {
                bundle.putString(SessionReporter.decode(new byte[]{}, 142), this.extra);
            }
            bundle.putString(StringDecoder3.decode(new byte[]{}, 189), StringDecoder3.decode(new byte[]{}, 144));
            LoginResult loginResult;
            MiAccountInfo miAccountInfo;
            // serviceLock serialises use of the service, and the returned account is stored on the
            // app info while the lock is still held.
            synchronized (MiCommplatform.serviceLock) {
                Logger.e(MiCommplatform.TAG, StringDecoder3.decode(new byte[]{}, 124));
                loginResult = SDKConnection.getService().miLogin(miCommplatform.getVersion(), null, bundle);
                Logger.e(MiCommplatform.TAG, StringDecoder3.decode(new byte[]{}, 219));
                // A null result or code -116 leaves miAccountInfo null, so the logged-in steps
                // further down are skipped.
                if (loginResult != null && loginResult.getErrcode() != -116) {
                    miAccountInfo = loginResult.getAccount();
                    if (miAccountInfo != null) {
                        miCommplatform.getMiAppInfo().setAccount(miAccountInfo);
                    }
                } else {
                    miAccountInfo = null;
                }
            }
            Logger.d(StringDecoder3.decode(new byte[]{}, 193) + loginResult);
            // Stored even when it is null, before the null check below.
            UserLevelManager.getInstance().setLoginResult(loginResult);
            OneTrackNumBean loginEndBean = new OneTrackNumBean.Builder().num(2012).build();
            DataCollectFactory.getInstance().trackNum(loginEndBean);
            // Touch is turned off once the service call has returned, whatever the result.
            miCommplatform.setTouch(false);
            if (loginResult == null) {
                OneTrackNumBean noResultBean = new OneTrackNumBean.Builder().num(4012).build();
                DataCollectFactory.getInstance().trackNum(noResultBean);
                this.listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                return;
            }
            // -18008 shows a toast and ends the login with -102, skipping everything below.
            if (loginResult.getErrcode() == -18008) {
                miCommplatform.sendToastMsg();
                OneTrackNumBean toastBean = new OneTrackNumBean.Builder().num(4011).build();
                DataCollectFactory.getInstance().trackNum(toastBean);
                this.listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                return;
            }
            if (loginResult.getErrcode() == 0) {
                // Code 0 expects an account; its uid is the step of both success events.
                OneTrackNumBean successBean = new OneTrackNumBean.Builder().num(20).step(loginResult.getAccount().getUid()).build();
                DataCollectFactory.getInstance().trackNum(successBean);
                OneTrackNumBean successUidBean = new OneTrackNumBean.Builder().num(2100).step(loginResult.getAccount().getUid()).build();
                DataCollectFactory.getInstance().trackNum(successUidBean);
                String fuidFromService = miCommplatform.getFuidFromService();
                AntiManager.getInstance().onLoggedIn();
                DataCollectFactory.getInstance().updateFuid(fuidFromService);
                // A fuid that is empty or not a number is stored as 0, so "abc" gives 0L and "42"
                // gives 42L.
                if (!TextUtils.isEmpty(fuidFromService)) {
                    try {
                        GeneralStatInfo.setFuid(Long.parseLong(fuidFromService));
                    } catch (Exception parseError) {
                        GeneralStatInfo.setFuid(0L);
                    }
                } else {
                    GeneralStatInfo.setFuid(0L);
                }
            } else {
                // Other codes are tracked as a failure but still reach the reporting below, so the
                // listener gets the actual code.
                OneTrackNumBean failedBean = new OneTrackNumBean.Builder().num(4012).build();
                DataCollectFactory.getInstance().trackNum(failedBean);
                MiFloatManager.getInstance().onLoginFailed();
            }
            // Every code except -116 reports the result's own code and account; the logged-in
            // steps run only when an account came back.
            if (loginResult.getErrcode() != -116) {
                if (miAccountInfo != null) {
                    // Level and VIP info are cleared before the props of the new account are
                    // applied.
                    UserLevelManager.getInstance().setUserLevelAndVipInfo(null);
                    MilinkAccountProps milinkAccountProps = miCommplatform.getMilinkAccountProps();
                    if (milinkAccountProps != null) {
                        UserLevelManager.getInstance().setMilinkAccountProps(milinkAccountProps);
                    }
                    // Further work on the account runs on the shared executor, off this thread.
                    HyUtils.getExecutor().submit(new LoginAccountTask(this, miAccountInfo));
                    SDKConnection.getInstance().onLoggedIn();
                    SDKAccountUtil.markLoggedIn();
                    MiCommplatform.IS_LOGGED_IN = true;
                    MiFloatManager.getInstance().onLoginSuccess();
                }
                Logger.e(StringDecoder3.decode(new byte[]{}, 78), SessionReporter.decode(new byte[]{}, 18) + loginResult.getErrcode() + StringDecoder3.decode(new byte[]{}, 130) + (loginResult.getAccount() == null));
                // The account may be null here, for a nonzero code that came back without one.
                this.listener.finishLoginProcess(loginResult.getErrcode(), loginResult.getAccount());
                return;
            }
            // -116: report the account the platform already holds
            Logger.e(StringDecoder3.decode(new byte[]{}, 191), SessionReporter.decode(new byte[]{}, 139) + loginResult.getErrcode() + SessionReporter.decode(new byte[]{}, 180) + (miCommplatform.getMiAccountInfo() == null));
            // Reports the account the platform already holds, not the one from the result.
            this.listener.finishLoginProcess(loginResult.getErrcode(), miCommplatform.getMiAccountInfo());
        } catch (Exception e) {
            Logger.e(Logger.getStackTraceString(e));
            MiCommplatform.getInstance().setTouch(false);
            // When the service exists, the failure is tracked with its stack and reported as -102,
            // with no retry.
            if (MiCommplatform.isSdkServiceExist(this.activity)) {
                OneTrackNumBean errorBean = new OneTrackNumBean.Builder().num(4013).exStack(Logger.getStackTraceString(e)).build();
                DataCollectFactory.getInstance().trackNum(errorBean);
                this.listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                return;
            }
            try {
                // wait until the activity is in front again (or is gone) before retrying
                while (!this.activity.hasWindowFocus() && !this.activity.isDestroyed()) {
                    try {
                        // Polls every half second; an interrupt is printed and polling goes on, so
                        // the loop ends only on focus or destruction.
                        Thread.sleep(500L);
                    } catch (InterruptedException interrupted) {
                        interrupted.printStackTrace();
                    }
                }
                if (MiCommplatform.isSdkServiceExist(this.activity)) {
                    OneTrackNumBean retryBean = new OneTrackNumBean.Builder().num(2010).build();
                    DataCollectFactory.getInstance().trackNum(retryBean);
                    // The service is now present, so a fresh login starts with the same arguments
                    // and this run ends.
                    SDKAccountUtil.login(this.activity, this.listener, this.loginType, this.extra);
                    return;
                }
                // Still no service after the wait, so the login ends with -102.
                OneTrackNumBean noServiceBean = new OneTrackNumBean.Builder().num(4014).build();
                DataCollectFactory.getInstance().trackNum(noServiceBean);
                this.listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
            } catch (Exception retryException) {
                // Any failure while waiting or retrying still ends the login with -102.
                this.listener.finishLoginProcess(-102, null);
                MiFloatManager.getInstance().onLoginFailed();
                retryException.printStackTrace();
            }
        } finally {
            // Runs on every exit, including the early returns inside the try.
            MiCommplatform.getInstance().setTouch(false);
        }
    }

}
