package com.xiaomi.gamecenter.channel.v1reader;

import android.content.Context;

import com.xiaomi.gamecenter.channel.apkchannel.ApkChannelEditor;

import java.io.File;

/** The channel written into the app's own APK, or null when it has none or it can't be read. */
public class ChannelUtil {

    public static String readChannelId(Context context) {
        try {
            return ApkChannelEditor.readChannel(new File(context.getApplicationInfo().sourceDir));
        } catch (Exception e) {
            return null;
        }
    }
}
