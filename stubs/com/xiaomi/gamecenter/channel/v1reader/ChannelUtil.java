// Stand-in for the Xiaomi game SDK's APK channel reader. The channel block of the APK is read by
// com.xiaomi.gamecenter.channel.apkchannel.ApkChannelEditor.readChannel, which does not compile yet
// (utilities issue); until then no channel is read.
package com.xiaomi.gamecenter.channel.v1reader;

import android.content.Context;

public final class ChannelUtil {
    private ChannelUtil() {
    }

    public static String readChannelId(Context context) {
        return null;
    }
}
