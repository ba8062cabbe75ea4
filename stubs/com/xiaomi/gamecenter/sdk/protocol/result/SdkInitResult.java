// Stand-in for the Xiaomi game SDK's init answer: its code and the crash notice, if the server sent one.
package com.xiaomi.gamecenter.sdk.protocol.result;

import org.json.JSONObject;

public class SdkInitResult {
    private final JSONObject json;

    public SdkInitResult(JSONObject json) {
        this.json = json;
    }

    public int getCode() {
        return json.optInt("code");
    }

    public CrashNotice getCrashNotice() {
        JSONObject notice = json.optJSONObject("crashNotice");
        return notice == null ? null : new CrashNotice(notice.optInt("type"), notice.optString("message"));
    }

    /** A service outage notice; type 1 blocks the game with the SDK's notice screen. */
    public static class CrashNotice {
        private final int type;
        public final String message;

        public CrashNotice(int type, String message) {
            this.type = type;
            this.message = message;
        }

        public int getType() {
            return type;
        }
    }
}
