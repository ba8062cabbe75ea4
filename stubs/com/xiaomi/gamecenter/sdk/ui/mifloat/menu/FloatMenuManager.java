// Stand-in for the Xiaomi game SDK's float menu content: the last message and the float button's switch.
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.ljzw.mi.R;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;

public class FloatMenuManager {
    private static final FloatMenuManager instance = new FloatMenuManager();
    private volatile MiMsgEntity message;
    private LinearLayout menu;
    private TextView messageView;

    public static FloatMenuManager getInstance() {
        return instance;
    }

    public void updateMessage(MiMsgEntity message) {
        this.message = message;
    }

    /** The menu, made once per application, showing the last message. */
    public View getMenuView(Context context) {
        if (menu == null || menu.getContext() != context) {
            menu = new LinearLayout(context);
            menu.setOrientation(LinearLayout.VERTICAL);
            menu.setBackgroundColor(context.getColor(R.color.mifloat_menu));
            messageView = new TextView(context);
            messageView.setTextColor(context.getColor(R.color.mifloat_menu_text));
            menu.addView(messageView);
            Button hide = new Button(context);
            hide.setText(R.string.mifloat_hide);
            hide.setOnClickListener(v -> MiFloatManager.getInstance().showSwitchDialog());
            menu.addView(hide);
        }
        MiMsgEntity last = message;
        if (last != null && last.getMarqueeMsg() != null) {
            messageView.setText(last.getMarqueeMsg());
        } else {
            messageView.setText(R.string.mifloat_no_message);
        }
        return menu;
    }
}
