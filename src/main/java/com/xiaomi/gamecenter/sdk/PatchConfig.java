/*
 * Answers the config calls of interface c: an identifier string chosen by debug mode, a parameter
 * map of app key, package name, channel and device data, and string reads, writes and removals in
 * private SharedPreferences. Each method except b() and d() first offers the call to PatchProxy
 * with its own method id and returns the proxied result when that is supported, so an installed
 * patch can replace the body. The constructor's app key and context are kept for the map and the
 * preference files.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.HashMap;

import stringguard.runtime.stringguard.decoder.decoder.StringDecoder;
import stringguard.runtime.stringguard.decoder.decoder.StringDecoder3;

public class PatchConfig implements com.xiaomi.gamecenter.sdk.robust.c {

    public PatchConfig(String appKey, Context context) {
        this.appKey = appKey;
        this.context = context;
    }

    @Override
    public String a() {
        byte[] lock=new byte[] {};
        PatchProxyResult patchProxyResult=PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,220,new Class[0],String.class);
        if(patchProxyResult.isSupported)return(String)patchProxyResult.result;
        // DebugUtils decides which decoded string is returned, so debug and release builds get
        // different values.
        return DebugUtils.isDebug() ? StringDecoder3.decode(lock,1) : StringDecoder.decode(lock,120);
    }

    @Override
    public String b() {
        // Not routed through PatchProxy; its value also fills an entry of the map from c().
        return StringDecoder3.decode(new byte[]{},135);
    }

    @Override
    public String d() {
        // Always null.
        return null;
    }

    @Override
    public HashMap<String, String> c() {
        byte[] lock=new byte[] {};
        PatchProxyResult patchProxyResult=PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,221,new Class[0],HashMap.class);
        if(patchProxyResult.isSupported)return(HashMap)patchProxyResult.result;
        // A capacity of 8 matches the eight puts below.
        HashMap<String, String > ret = new HashMap<>(8);
        ret.put(StringDecoder3.decode(lock,250), b());
        ret.put(StringDecoder3.decode(lock,251), this.appKey);
        ret.put(StringDecoder.decode(lock,23), this.context.getPackageName());
        // A channel id read through the context, separate from DeviceInfo.channel below.
        ret.put(StringDecoder.decode(lock,30), DeviceInfo.getChannelId(this.context));
        ret.put(StringDecoder.decode(lock,43), DeviceInfo.deviceId);
        ret.put(StringDecoder3.decode(lock,127), DeviceInfo.channel);
        ret.put(StringDecoder3.decode(lock,250), DeviceInfo.oaid);
        // The API level as text, so level 30 becomes "30".
        ret.put(StringDecoder.decode(lock,174), Build.VERSION.SDK_INT + "");
        return ret;
    }

    @Override
    public void a(String apiType, String value) {
        if(PatchProxy.proxy(new Object[]{apiType,value},this,changeQuickRedirect,false,222,new Class[]{String.class,String.class},Void.TYPE).isSupported)return;
        byte[] lock=new byte[] {};
        SharedPreferences sp = this.context
                .getSharedPreferences(StringDecoder3.decode(lock,238), Context.MODE_PRIVATE);
        SharedPreferences.Editor edior = sp.edit();
        edior.putString(apiType, value);
        // apply writes to disk in the background; reads in the same process through these
        // preferences already see the new value.
        edior.apply();

    }

    @Override
    public String b(String apiType) {
        PatchProxyResult patchProxyResult=PatchProxy.proxy(new Object[]{apiType},this,changeQuickRedirect,false,224,new Class[]{String.class},String.class);
        if(patchProxyResult.isSupported)return(String)patchProxyResult.result;
        byte[] lock=new byte[] {};
        SharedPreferences sp = this.context
        .getSharedPreferences(StringDecoder.decode(lock,120), Context.MODE_PRIVATE);
        // Null when nothing was ever stored under the key.
        return sp.getString(apiType, null);
    }

    @Override
    public void a(String key) {
        if(PatchProxy.proxy(new Object[]{key},this,changeQuickRedirect,false,223,new Class[]{String.class},Void.TYPE).isSupported)return;
        byte[] lock=new byte[] {};
        SharedPreferences sp = this.context
                .getSharedPreferences(StringDecoder.decode(lock,144), Context.MODE_PRIVATE);
        SharedPreferences.Editor edior = sp.edit();
        edior.remove(key);
        edior.apply();

    }

    public final String appKey;

    public final Context context;

    /**
     * Passed to every PatchProxy call in this class; the class itself never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
