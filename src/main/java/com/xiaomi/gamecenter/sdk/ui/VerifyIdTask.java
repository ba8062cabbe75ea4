/*
 * Asks the server for the user's identity-verification state and starts MiAntiSDK with the answer.
 * It builds a MessageRequestNewVerifyId from the account, app id, uid, session and openId of
 * MiVerifyActivity, then parses the JSON reply into a MessageVerifyId. From these it fills a
 * UserInfo with uid, openId, session and pay token. MiAntiSDK is set up and started only when the
 * reply says verified or carries error code 407; any other result ends the task quietly.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;

import org.json.JSONException;
import org.json.JSONObject;

import app.StringDecoder.app.SessionReporter.SessionReporter.SessionReporter.SessionReporter;

public class VerifyIdTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiVerifyActivity activity;

    public VerifyIdTask(MiVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Robust hot-patch dispatch
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1046, new Class[0], void.class).isSupported) {
            return;
        }
        boolean verified = false;
        // -1: empty response, -2: unparsable response, -3: no result
        int type = -1;
        MessageVerifyId messageVerifyId = null;
        MessageRequestNewVerifyId messageRequestVerifyId = new MessageRequestNewVerifyId(activity, MiVerifyActivity.getAccountInfo(activity), MiCommplatform.getInstance().getMiAppInfo().getAppId(), MiVerifyActivity.getUid(activity), MiVerifyActivity.getSession(activity), MiVerifyActivity.getOpenId(activity));
        String payToken = "";
        // An empty or null reply skips parsing, so type stays -1, verified stays false and
        // payToken stays empty.
        String json = messageRequestVerifyId.request();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                messageVerifyId = new MessageVerifyId(object);
                type = messageVerifyId.getErrorCode();
                verified = messageVerifyId.isVerified();
                payToken = messageVerifyId.getPayToken();
                Logger.e(SessionReporter.timer(new byte[]{}, 51), String.valueOf(type));
            } catch (JSONException e) {
                e.printStackTrace();
                type = -2;
            }
        }
        // If the JSONObject or MessageVerifyId constructor throws, messageVerifyId is still null
        // here, so type -2 becomes -3. Only a parsed reply keeps its own error code.
        if (messageVerifyId == null) {
            type = -3;
        }
        UserInfo userInfo = new UserInfo(String.valueOf(MiVerifyActivity.getUid(activity)), String.valueOf(MiVerifyActivity.getOpenId(activity)), MiVerifyActivity.getSession(activity));
        userInfo.setPayToken(payToken);
        // For example, verified true reports 2027 and marks the user verified. Verified false with
        // code 407 marks the user unverified. Verified false with code 0 or -3 returns before
        // MiAntiSDK is touched.
        if (verified) {
            ReporterUtils.getInstance().report(2027);
            userInfo.setVerified(true);
        } else if (type == 407) {
            userInfo.setVerified(false);
        } else {
            return;
        }
        // The user info is set before start is called, and start gets the activity's package name.
        MiAntiSDK.setUserInfo(userInfo);
        MiAntiSDK.start(activity.getPackageName());
    }
}
