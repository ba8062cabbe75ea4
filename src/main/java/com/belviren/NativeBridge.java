/*
 * Declares static native entry points and keeps one static listener that forwards events carrying
 * an int type and two strings. setListener must run before dispatchEvent, because events
 * dispatched while no listener is set are not stored and are only logged.
 */
package com.belviren;

import android.util.Log;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder3;

/**
 * 事件分发
 */
public class NativeBridge {

    public static native void vzfAcjFjWtrdZKq();

    public static native void JpGQijIpMAeFekZNiV();

    public static native void sZyMjgZlwsmdVSHchrj();

    public static native void yOwGzOdxE();

    public static native void orLHV();

    public static native void iGSSWjLI(int serviceId, float maxDistance);

    public static native void VwYcoBthFxYL(int serviceId, int triggerCount);

    public static native void ZORRQXiAzLsISLIYPG(int GaodeclientFlag);

    public static native void RYXAUN(int hwListener);

    public static native void OWneSNlyfL(int XMLocalViewListener, int language);

    public static native void vSpL(String huawei_appid, String googleIDresuleCallBack, String SamsungAppResultCallBack, String samsung_appresultcallback);

    /**
     * This is one shared slot for all callers: each setListener call replaces the previous
     * callback, and passing null turns dispatch back into logging.
     */
    private static EventCallback listener;

    public interface EventCallback {
        // 接收分发的事件
        void onEvent(int eventType, String param1, String param2);
    }

    public static void setListener(EventCallback callback) {
        listener = callback;
    }

    // 未设置监听时只打印错误日志
    public static void dispatchEvent(int eventType, String param1, String param2) {
        if (listener != null) {
            listener.onEvent(eventType, param1, param2);
        } else {
            // The tag and message are decoded from byte arrays on every call.
            Log.e(StringDecoder3.decode(new byte[]{},171), StringDecoder3.decode(new byte[]{},161));
        }
    }
}
