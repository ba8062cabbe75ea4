// Stand-in for the Xiaomi game SDK's message marquee: a scrolling line beside the float button, held as the
// float button's hint until it is cleared or the button is touched.
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jh.ljzw.mi.R;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatView;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuConfig;

import java.lang.ref.WeakReference;

public class MiMsgManager {
    private static final MiMsgManager instance = new MiMsgManager();
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static MiMsgManager getInstance() {
        return instance;
    }

    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void clearMarquee() {
        final MiFloatManager manager = MiFloatManager.getInstance();
        MiFloatManager.getHandler(manager).post(manager::dismissHintView);
    }

    /** Shows the text beside the float button while it is showing. */
    public void showMarquee(final String text) {
        final MiFloatManager manager = MiFloatManager.getInstance();
        MiFloatManager.getHandler(manager).post(() -> {
            Activity current = activity.get();
            MiFloatView floatView = MiFloatManager.mFloatView;
            if (current == null || !MiFloatManager.isShowing(manager)) {
                return;
            }
            manager.dismissHintView();
            TextView marquee = new TextView(current);
            marquee.setText(text);
            marquee.setSingleLine(true);
            marquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            marquee.setMarqueeRepeatLimit(-1);
            marquee.setSelected(true);
            marquee.setBackgroundColor(current.getColor(R.color.mifloat_menu));
            marquee.setTextColor(current.getColor(R.color.mifloat_menu_text));
            int width = MenuConfig.getInstance().getMenuWidth();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = floatView.isAlignRight() ? floatView.getFloatX() - width : floatView.getFloatX() + floatView.getFloatWidth();
            params.topMargin = floatView.getFloatY();
            MiFloatManager.setHintView(manager, marquee);
            MiFloatManager.getRootView(manager).addView(marquee, params);
        });
    }
}
