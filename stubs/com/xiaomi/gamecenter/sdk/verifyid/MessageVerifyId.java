// Stand-in for the Xiaomi game SDK's real-name answer.
package com.xiaomi.gamecenter.sdk.verifyid;

import org.json.JSONObject;

public class MessageVerifyId {
    private final JSONObject json;

    public MessageVerifyId(JSONObject json) {
        this.json = json;
    }

    public int getErrorCode() {
        return json.optInt("errorCode");
    }

    public boolean isVerified() {
        return json.optBoolean("verified");
    }

    public String getPayToken() {
        return json.optString("payToken");
    }
}
