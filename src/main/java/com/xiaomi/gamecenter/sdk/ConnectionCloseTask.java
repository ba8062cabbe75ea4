/*
 * Runnable that closes the shared SDKConnection while holding MiCommplatform.serviceLock, logging
 * once before and once after the disconnect.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import protect.strings.runtime.codec.impl.StringDecoder;
import protect.strings.runtime.codec.impl.TextDecoder;

/**
 * 主动断开连接
 */
public class ConnectionCloseTask implements Runnable{
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform commplatform;

    public ConnectionCloseTask(MiCommplatform commplatform) {
        this.commplatform = commplatform;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 191, new Class[0], void.class).a) {
            return;
        }
        // Holding serviceLock means this disconnect cannot overlap with any other code that
        // synchronizes on the same lock.
        synchronized (MiCommplatform.serviceLock) {
            Logger.e(MiCommplatform.TAG, TextDecoder.decode(new byte[]{}, 224));
            SDKConnection.getInstance().disconnect();
            Logger.e(MiCommplatform.TAG, StringDecoder.decode(new byte[]{}, 180));
        }
    }
}
