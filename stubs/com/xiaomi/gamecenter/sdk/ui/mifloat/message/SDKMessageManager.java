// Stand-in for the Xiaomi game SDK's message service client (skeleton; the float-button issue fills it in).
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

public class SDKMessageManager {
    private static final SDKMessageManager instance = new SDKMessageManager();

    public static SDKMessageManager getInstance() {
        return instance;
    }

    public void release() {
        MiMsgManager.getInstance().clearMarquee();
    }
}
