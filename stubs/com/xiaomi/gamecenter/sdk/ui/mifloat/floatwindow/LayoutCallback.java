// Stand-in for the Xiaomi game SDK's float layout events: container size and configuration changes.
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.res.Configuration;

public interface LayoutCallback {
    void updatePosition(int containerSize);

    void updateSize(int width);

    void onConfigurationChanged(Configuration configuration);
}
