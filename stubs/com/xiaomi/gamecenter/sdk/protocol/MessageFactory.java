// Stand-in for the Xiaomi game SDK's server requests: the reward server stand-in has no reward for the game.
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

public final class MessageFactory {
    private MessageFactory() {
    }

    public static String queryReward(Context context, String appId, String packageName, int versionCode, String versionName) {
        return "{\"retCode\":404,\"msg\":\"no reward for " + packageName + "\"}";
    }
}
