// Stand-in for the Xiaomi game SDK's float menu size.
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import com.jh.ljzw.mi.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

public class MenuConfig {
    private static final MenuConfig instance = new MenuConfig();

    public static MenuConfig getInstance() {
        return instance;
    }

    public int getMenuWidth() {
        return MiCommplatform.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.mifloat_menu_width);
    }

    public int getMenuHeight() {
        return MiCommplatform.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.mifloat_menu_height);
    }
}
