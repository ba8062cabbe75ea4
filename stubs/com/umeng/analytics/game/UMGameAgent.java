// Stand-in for the Umeng game analytics SDK (com.umeng.umsdk:game, not served by the registry): records its init.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
    public static Context context;

    public static void init(Context ctx) {
        context = ctx;
        Log.i("UMGameAgent", "init");
    }
}
