// Stand-in for the MSSDK's context holder: the host application's context.
package ms.bz.bd.c.Pgl;

import android.content.Context;

import app.tracking.internal.sdk.config.AppContextHolder;

public final class ContextHolder {
    private static final ContextHolder instance = new ContextHolder();

    public static ContextHolder getInstance() {
        return instance;
    }

    public Context getContext() {
        return AppContextHolder.getInstance().getContext();
    }
}
