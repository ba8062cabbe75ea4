// Stand-in for the Xiaomi game SDK's guide check box listener: the click goes to the statistics.
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;

public class CheckBoxClickListener implements View.OnClickListener {
    public final InitViewRunnable runnable;

    public CheckBoxClickListener(InitViewRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName("mifloat_guide")
                .curpageEventName("checkbox " + ((CheckBox) v).isChecked()).build());
    }
}
