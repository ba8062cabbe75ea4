/*
 * Init-process listener that writes one debug log line when initialization finishes, ignoring the
 * list and int it receives, and does nothing when the splash ends. The MiOauthProvider given at
 * construction is kept in a final field.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

import stringguard.runtime.stringguard.decoder.decoder.StringDecoder;
import stringguard.runtime.stringguard.decoder.decoder.StringDecoder3;

public class InitProcessLogger implements OnInitProcessListener {

    public InitProcessLogger(MiOauthProvider provider) {
        this.provider = provider;
    }

    @Override
    public void finishInitProcess(List<String> list, int i) {
        byte[] lock=new byte[] {};
        // If PatchProxy reports the call as supported, the log line is skipped.
        if(PatchProxy.proxy(new Object[]{list,Integer.valueOf(i)},this,changeQuickRedirect,false,240,new Class[]{List.class,Integer.TYPE},Void.TYPE).isSupported)return;
        Log.d(StringDecoder3.decode(lock,7), StringDecoder.decode(lock,247));
    }

    @Override
    public void onMiSplashEnd() {
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiOauthProvider provider;
}
