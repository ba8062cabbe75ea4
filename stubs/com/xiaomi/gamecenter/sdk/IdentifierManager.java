// Stand-in for the Xiaomi game SDK's MIUI identifier service client: only MIUI provides it, so here it is
// not supported and gives no OAID.
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

public final class IdentifierManager {
    private IdentifierManager() {
    }

    public static boolean isSupported() {
        try {
            Class.forName("com.android.id.impl.IdProviderImpl");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static String getOAID(Context context) {
        return null;
    }
}
