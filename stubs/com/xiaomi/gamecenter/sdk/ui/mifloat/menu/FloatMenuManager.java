// Stand-in for the Xiaomi game SDK's float menu content (skeleton; the float-button issue fills it in):
// keeps the last message for the menu.
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;

public class FloatMenuManager {
    private static final FloatMenuManager instance = new FloatMenuManager();
    private MiMsgEntity message;

    public static FloatMenuManager getInstance() {
        return instance;
    }

    public void updateMessage(MiMsgEntity message) {
        this.message = message;
    }
}
