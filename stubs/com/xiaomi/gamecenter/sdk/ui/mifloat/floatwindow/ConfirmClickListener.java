// Stand-in for the Xiaomi game SDK's guide confirm button: takes the guide and its overlay away, the check box's
// state going to the statistics.
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

public class ConfirmClickListener implements View.OnClickListener {
    public final InitViewRunnable runnable;
    public final View overlay;
    public final CheckBox checkBox;

    public ConfirmClickListener(InitViewRunnable runnable, View overlay, CheckBox checkBox) {
        this.runnable = runnable;
        this.overlay = overlay;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.removeFromParent(overlay);
        ViewUtils.removeFromParent(MiFloatManager.getDialogView(runnable.manager));
        DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName("mifloat_guide")
                .curpageEventName("confirm " + checkBox.isChecked()).build());
    }
}
