// Stand-in for the Xiaomi game SDK's real-name query to the Xiaomi server: the local account of the
// sign-in stand-in is a verified adult.
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class MessageRequestNewVerifyId {
    private final String uid;

    public MessageRequestNewVerifyId(Context context, MiAccountInfo account, String appId, String uid, String session,
                                     String openId) {
        this.uid = uid;
    }

    public String request() {
        return "{\"errorCode\":200,\"uid\":\"" + uid + "\",\"verified\":true,\"payToken\":\"\"}";
    }
}
