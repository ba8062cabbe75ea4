// Stand-in for the Xiaomi game SDK's repackaged Robust dispatcher: hot patches are not supported, so every
// method runs its own body ("not supported" in both call forms).
package com.xiaomi.gamecenter.sdk.robust;

import android.util.Log;

public final class PatchProxy {
    private PatchProxy() {
    }

    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodNumber, Class[] paramTypes, Class returnType) {
        return new PatchProxyResult();
    }

    public static PatchProxyResult a(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic,
                                     int methodNumber, Class[] paramTypes, Class returnType) {
        return proxy(args, target, redirect, isStatic, methodNumber, paramTypes, returnType);
    }

    /** The patch loader: reads the patch server and request parameters from the config; loads nothing. */
    public static void loadPatches(c config) {
        Log.i("Robust", "patches from " + config.a() + " for " + config.c() + ": not supported");
    }
}
