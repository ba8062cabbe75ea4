/*
 * Logs a connection-state label when one of two broadcast actions arrives; ConnectionMonitor
 * creates and registers the shared instance.
 */
package com.xiaomi.onetrack.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger2;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder2;

public final class StateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions are ignored, and a matching action only produces a log line, with no state
        // kept.
        if (action.equals(StringDecoder.decode(new byte[]{}, 30)) || action.equals(StringDecoder2.decode(new byte[]{}, 228))) {
            String connectedName = "";
            // A third action value picks one label, and every other matching action gets the
            // second.
            if (action.equals(StringDecoder.decode(new byte[]{}, 221))) {
                connectedName = StringDecoder2.decode(new byte[]{}, 39);
            } else {
                connectedName = StringDecoder.decode(new byte[]{}, 140);
            }
            Logger2.log(StringDecoder2.decode(new byte[]{}, 151), connectedName);
        }
    }
}
