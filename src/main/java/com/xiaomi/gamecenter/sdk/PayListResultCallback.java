/*
 * Receives the result of a pay request for one order and passes it to the game's
 * OnPayProcessListener through SDKPaymentUtil.callbackResult. On failure it clears a verify flag,
 * logs, shows the error message as a toast, resets the pay state and maps the error to a result
 * code. On success it clears the flag, records tracking events (one with the order's account type
 * as its step), lets SDKAccountUtil handle the success and reports 0. Both methods first offer the
 * call to PatchProxy and stop there if it is supported.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.AccountType;
import com.xiaomi.gamecenter.sdk.utils.PackgeInfoHelper;

import app.StringDecoder.text.codec.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.text.codec.BaseActivityHelper.SessionReporter;

public class PayListResultCallback implements PayCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final OnPayProcessListener listener;
    /**
     * Used only on success, to look up the account type of this order.
     */
    public final String orderId;

    public PayListResultCallback(String orderId, Activity activity, OnPayProcessListener listener) {
        this.orderId = orderId;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPayFailed(int errCode, String errMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect,
                false, 315, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        com.xiaomi.gamecenter.sdk.ui.VerifyFlagStore.setFlagFalse(SessionReporter.decode(new byte[]{}, 89));
        Logger.d(Logger.DEF_TAG, SessionReporter.decode(new byte[]{}, 44) + errCode + SessionReporter.decode(new byte[]{}, 21) + errMsg);
        // The raw error message from the pay side is shown to the user as it is.
        Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
        // The pay state is reset before the listener hears the result.
        SDKPaymentUtil.resetPayState();
        // Errors 713 and 606 are reported as -18005; any other code, such as 500, is reported as
        // -18003.
        if (errCode == 713 || errCode == 606) {
            SDKPaymentUtil.callbackResult(-18005, listener);
        } else {
            SDKPaymentUtil.callbackResult(-18003, listener);
        }
    }

    @Override
    public void onPaySuccess(String orderInfo) {
        if (PatchProxy.proxy(new Object[]{orderInfo}, this, changeQuickRedirect, false, 314,
                new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        com.xiaomi.gamecenter.sdk.ui.VerifyFlagStore.setFlagFalse(SessionReporter.decode(new byte[]{}, 124));

        Logger.d(Logger.DEF_TAG, SessionReporter.decode(new byte[]{}, 222) + orderInfo);
        // Null when no account type is known for the order, and then event 153 is tracked without
        // a step.
        AccountType accountType = PackgeInfoHelper.getInstance().getAccountType(orderId);
        if (accountType!=null){
            // The step is the enum constant's position, so the third constant gives "2".
            String step = String.valueOf(accountType.ordinal());
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(153)
                    .eventType(StringDecoder3.decode(new byte[]{}, 80)).step(step).build());
        }else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(153)
                    .eventType(SessionReporter.decode(new byte[]{}, 181)).build());
        }
        SDKAccountUtil.handlePaySuccess(activity);
        //支付成功回调
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3090)
                .eventType(SessionReporter.decode(new byte[]{}, 40)).build());
        // 0 is the success code handed to the listener, sent after all tracking events.
        SDKPaymentUtil.callbackResult(0, listener);
    }
}
