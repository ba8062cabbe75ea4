/*
 * Runnable that reacts to one received Intent: when its action equals either of two decoded
 * strings, it logs, asks EventUploader to dispatch an upload with false as the second argument,
 * and then has UploadScheduler schedule the next upload. Any other action does nothing.
 */
package com.xiaomi.onetrack.cache;

import android.content.Intent;

import com.xiaomi.onetrack.schedule.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder4;

public class ActionReceiverTask implements Runnable {
    public final ActionHandler owner;
    public final Intent intent;

    public ActionReceiverTask(ActionHandler owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = this.intent.getAction();
        if (action.equals(StringDecoder3.closeButton(new byte[0], 6)) || action.equals(StringDecoder3.closeButton(new byte[0], 66))) {
            Logger2.log(StringDecoder4.timer(new byte[0], 214), StringDecoder3.closeButton(new byte[0], 245));
            // The type is 0 only when the action equals a third decoded string and 2 otherwise,
            // and it is passed straight to dispatchUpload.
            int type = action.equals(StringDecoder3.closeButton(new byte[0], 103)) ? 0 : 2;
            EventUploader.getInstance().dispatchUpload(type, false);
            UploadScheduler.getInstance().scheduleUpload();
        }

    }
}
