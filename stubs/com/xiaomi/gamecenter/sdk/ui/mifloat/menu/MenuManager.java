// Stand-in for the Xiaomi game SDK's float menu: dismissing folds it back into the float button.
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.HideMenuTask;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

public class MenuManager {
    private static final MenuManager instance = new MenuManager();

    public static MenuManager getInstance() {
        return instance;
    }

    public void dismiss() {
        MiFloatManager manager = MiFloatManager.getInstance();
        MiFloatManager.getHandler(manager).post(new HideMenuTask(manager, true));
    }
}
