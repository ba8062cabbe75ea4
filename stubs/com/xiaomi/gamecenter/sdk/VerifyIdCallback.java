// Stand-in for the Xiaomi game SDK's real-name result hand-over to the blocked VerifyStateListener.
package com.xiaomi.gamecenter.sdk;

import java.util.concurrent.CountDownLatch;

public class VerifyIdCallback implements OnRealNameVerifyProcessListener {
    public final VerifyStateListener listener;
    public final boolean[] result;
    public final CountDownLatch signal;

    public VerifyIdCallback(VerifyStateListener listener, boolean[] result, CountDownLatch signal) {
        this.listener = listener;
        this.result = result;
        this.signal = signal;
    }

    @Override
    public void onSuccess() {
        result[0] = true;
        signal.countDown();
    }

    @Override
    public void onFailure() {
        result[0] = false;
        signal.countDown();
    }

    @Override
    public void closeProgress() {
    }
}
