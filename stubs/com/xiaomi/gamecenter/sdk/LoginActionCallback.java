// Stand-in for the Xiaomi game SDK's login screen callback: hands the screen's result to the waiting
// LoginRunnable (which waits holding the mutex, so the notify comes only once the wait began).
package com.xiaomi.gamecenter.sdk;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;

public class LoginActionCallback implements ActionTransfor.ActionCallback {
    public final LoginRunnable runnable;
    public final ActionTransfor.DataAction action;
    public final byte[] mutex;

    public LoginActionCallback(LoginRunnable runnable, ActionTransfor.DataAction action, byte[] mutex) {
        this.runnable = runnable;
        this.action = action;
        this.mutex = mutex;
    }

    @Override
    public void onResult(int resultCode, Bundle bundle) {
        synchronized (mutex) {
            action.resultCode = resultCode;
            action.bundle.putAll(bundle);
            mutex.notifyAll();
        }
    }
}
