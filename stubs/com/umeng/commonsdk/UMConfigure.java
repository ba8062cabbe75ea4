// Stand-in for the Umeng common SDK's set-up (com.umeng.umsdk:common; its classes fail Robolectric's bytecode
// verification, see README): records and logs the app key, channel, device type and push secret it is given.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey;
    public static String channel;
    public static int deviceType;
    public static String pushSecret;
    public static boolean logEnabled;
    public static boolean processEvent;

    public static void init(Context context, String key, String chan, int type, String secret) {
        appKey = key;
        channel = chan;
        deviceType = type;
        pushSecret = secret;
        Log.i("UMConfigure", "init appkey=" + key + " channel=" + chan + " type=" + type);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }
}
