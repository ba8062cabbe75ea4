// Stand-in for the Xiaomi game SDK's OAID reader: this host has no OAID provider, so there is none.
package com.xiaomi.gamecenter.sdk.jar.oaid;

import android.content.Context;

public final class OaidUtil {
    private static final OaidUtil instance = new OaidUtil();

    public static OaidUtil getInstance() {
        return instance;
    }

    public String getOaid(Context context) {
        return "";
    }
}
