// Stand-in for the Xiaomi game SDK's message service client: releasing it clears the marquee.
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
