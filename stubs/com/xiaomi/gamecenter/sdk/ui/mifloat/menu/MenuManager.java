// Stand-in for the Xiaomi game SDK's float menu (skeleton; the float-button issue fills it in).
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

public class MenuManager {
    private static final MenuManager instance = new MenuManager();
    private boolean shown;

    public static MenuManager getInstance() {
        return instance;
    }

    public void dismiss() {
        shown = false;
    }
}
