// Stand-in for the Xiaomi game SDK's minor pay-limit notice: its two answers.
package com.xiaomi.gamecenter.sdk.verifyid;

public class PayLimitNoticeDialog {
    public interface OnNoticeListener {
        void onCancel();

        void onConfirm();
    }
}
