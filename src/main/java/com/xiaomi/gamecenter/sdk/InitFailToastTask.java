/*
 * Runnable that SdkInitTask posts to the main handler when the init request returns code 1549. It
 * shows a short toast using that task's context.
 */
package com.xiaomi.gamecenter.sdk;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import protect.strings.runtime.codec.impl.StringDecoder;

/**
 * 初始化请求返回1549时展示Toast
 */
public class InitFailToastTask implements Runnable{
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkInitTask initTask;

    public InitFailToastTask(SdkInitTask initTask) {
        this.initTask = initTask;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 190, new Class[0], void.class).a) {
            return;
        }
        // Toast.makeText needs a thread with a Looper, which is why SdkInitTask posts this task to
        // the main handler instead of running it on its own thread.
        Toast.makeText(initTask.context,
                StringDecoder.decode(new byte[]{}, 135), Toast.LENGTH_SHORT)
                .show();
    }
}
