// Stand-in for the Xiaomi game SDK's float button events that the float view tells its manager.
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

public interface FloatWindowCallback {
    void onShow();

    void savePosition(int posX, int posY);

    void expandFromEdge();

    void onClickFloat();

    void onCheckPermission();

    void scheduleHide();
}
