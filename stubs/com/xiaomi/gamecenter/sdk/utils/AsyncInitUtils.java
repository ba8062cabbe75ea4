// Stand-in for the Xiaomi game SDK's init follow-up: takes the anti-addiction switch of the init answer.
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import org.json.JSONObject;

public final class AsyncInitUtils {
    private AsyncInitUtils() {
    }

    public static void init(JSONObject answer, MiAppInfo appInfo) {
        MiAntiConstants.antiEnabled = answer.optBoolean("antiEnabled", MiAntiConstants.antiEnabled);
    }
}
