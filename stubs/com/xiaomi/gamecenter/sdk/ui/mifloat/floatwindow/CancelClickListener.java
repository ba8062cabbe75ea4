// Stand-in for the Xiaomi game SDK's guide cancel button: takes the guide and its overlay away.
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

public class CancelClickListener implements View.OnClickListener {
    public final InitViewRunnable runnable;
    public final View overlay;

    public CancelClickListener(InitViewRunnable runnable, View overlay) {
        this.runnable = runnable;
        this.overlay = overlay;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.removeFromParent(overlay);
        ViewUtils.removeFromParent(MiFloatManager.getDialogView(runnable.manager));
    }
}
