// Stand-in for the Xiaomi game SDK's init request to the Xiaomi server: the server stand-in accepts the
// game and turns anti-addiction on.
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqSdkInit {
    private final MiAppEntry entry;

    public ReqSdkInit(Context context, MiAppEntry entry) {
        this.entry = entry;
    }

    public JSONObject request() throws JSONException {
        return new JSONObject().put("code", 200).put("appId", entry.appId).put("antiEnabled", true);
    }
}
