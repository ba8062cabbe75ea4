// Stand-in for the device makers' OAID services (reached on a phone through the aidl clients in
// util.oaid.aidl; outside, not on this machine): this device has no OAID, so it is "".
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

public class OaidManager {
    private static final OaidManager INSTANCE = new OaidManager();

    public static OaidManager getInstance() {
        return INSTANCE;
    }

    public String getOaid(Context context) {
        return "";
    }
}
