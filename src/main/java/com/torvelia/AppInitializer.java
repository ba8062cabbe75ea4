/*
 * Module hook that only writes one log line when initialized and another when attached to a
 * context, both under the same tag, and reports priority 0.
 */
package com.torvelia;

import android.app.Application;
import android.content.Context;

import com.module.base.ModuleBase;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.TextDecoder;
import app.framework.support.debug.log.AppLog;

public class AppInitializer extends ModuleBase {

    /**
     * Shared by both log calls.
     */
    public String tag = StringDecoder.closeButton(new byte[]{}, 51);

    @Override
    public void initialize(Application application) {
        AppLog.print(tag, StringDecoder.closeButton(new byte[]{}, 3));
    }

    @Override
    public void attachContext(Application application, Context context) {
        AppLog.print(tag, TextDecoder.decode(new byte[]{}, 205));
    }

    @Override
    public int getPriority() {
        return 0;
    }

}
