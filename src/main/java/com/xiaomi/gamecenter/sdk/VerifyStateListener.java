/*
 * Turns the asynchronous VerifyID check into a blocking boolean. verify() starts the check, then
 * waits on a one-count latch that it hands to VerifyIdCallback together with a one-element result
 * array.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.anti.AppAntiStateChangeListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

import java.util.concurrent.CountDownLatch;

import protect.strings.runtime.codec.impl.StringDecoder;

public class VerifyStateListener implements AppAntiStateChangeListener.VerifyHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;

    public VerifyStateListener(MiCommplatform miCommplatform) {

        this.commplatform = miCommplatform;
    }

    @Override
    public boolean verify() {
        PatchProxyResult proxyResult = PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 194, new Class[0],
                boolean.class);
        if (proxyResult.a) {
            return (Boolean) proxyResult.b;
        }
        // The array is a mutable holder shared with the callback object. Its value stays false
        // unless something writes to it.
        final boolean[] result = {false};
        final CountDownLatch signal = new CountDownLatch(1);
        VerifyID.start(MiCommplatform.getApplicationContext(), StringDecoder.decode(new byte[]{}, 170), 404, new VerifyIdCallback(this, result, signal));
        // 阻塞等待回调写入结果
        try {
            // await() has no timeout, so the caller blocks until the latch reaches zero. If the
            // thread is interrupted, the wait ends early and the method returns whatever the array
            // holds at that moment.
            signal.await();
        } catch (InterruptedException e) {
        }
        return result[0];
    }


}
