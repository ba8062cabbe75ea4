// Stand-in for the Xiaomi game SDK's in-SDK pay result callback.
package com.xiaomi.gamecenter.sdk.pay;

public interface PayCallback {
    void onPayFailed(int errCode, String errMsg);

    void onPaySuccess(String orderInfo);

    /** A result by code: 0 is paid, anything else failed. */
    default void onResult(int code, String message) {
        if (code == 0) {
            onPaySuccess(message);
        } else {
            onPayFailed(code, message);
        }
    }
}
