// Stand-in for the Xiaomi game SDK's anti-addiction state listener and its real-name verify hook.
package com.xiaomi.gamecenter.sdk.anti;

public interface AppAntiStateChangeListener {
    interface VerifyHandler {
        /** Runs the real-name check; blocks until it ends and tells whether the user is verified. */
        boolean verify();
    }
}
