// Stand-in for the Xiaomi game SDK's own pay screen (used without the Game Center): a user who is not
// real-name verified goes through the real-name check first; then two pay methods over the billing
// stand-in (com.xiaomi.hy.dj), which answers unpaid; back cancels. The result goes to the pay call's callback.
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.PayResultCallback;

public class PayListActivity extends Activity {
    public static final String EXTRA_CALL = "call";
    private int callId;
    private CallModel call;
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callId = getIntent().getIntExtra(EXTRA_CALL, 0);
        call = CallModel.get(callId);
        if (call == null) {
            finish();
            return;
        }
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Xiaomi pay: " + call.buyInfo.getProductCode());
        layout.addView(title);
        setContentView(layout);
        if (MiAntiConstants.antiEnabled && (MiAntiSDK.getUserInfo() == null || !MiAntiSDK.getUserInfo().isVerified())) {
            VerifyID.start(this, MiCommplatform.getInstance().getMiAppInfo().getAppId(), 0, new RealNameVerifyCallback(this));
        } else {
            showPayMethods();
        }
    }

    private void showPayMethods() {
        addPayMethod("Pay", new PayResultStatsCallback(this));
        addPayMethod("Pay by balance", new PayResultStatsCallbackV2(this));
    }

    private void addPayMethod(String text, final PayResultCallback callback) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> HyDJ.getInstance().pay(this, call.buyInfo.getCpOrderId(), callback));
        layout.addView(button);
    }

    @Override
    public void onBackPressed() {
        notifyPayFailure(this, -18004, "cancelled");
    }

    public static void notifyPayFailure(PayListActivity activity, int code, String msg) {
        CallModel call = CallModel.get(activity.callId);
        CallModel.remove(activity.callId);
        if (call != null) {
            call.callback.onPayFailed(code, msg);
        }
        activity.finish();
    }

    public static void notifyPaySuccess(PayListActivity activity, String orderInfo) {
        CallModel call = CallModel.get(activity.callId);
        CallModel.remove(activity.callId);
        if (call != null) {
            call.callback.onPaySuccess(orderInfo);
        }
        activity.finish();
    }

    public static void continuePayment(final PayListActivity activity) {
        activity.runOnUiThread(activity::showPayMethods);
    }

    public static void onLimitNoticeConfirmed(PayListActivity activity) {
        continuePayment(activity);
    }

    public static int getCallModelId(PayListActivity activity) {
        return activity.callId;
    }

    /** The pay-limit notice of this screen. */
    public static class LimitNoticeCallback {
        public final PayListActivity activity;

        public LimitNoticeCallback(PayListActivity activity) {
            this.activity = activity;
        }
    }
}
