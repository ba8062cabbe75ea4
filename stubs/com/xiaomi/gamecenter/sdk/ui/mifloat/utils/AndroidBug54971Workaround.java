// Stand-in for the Xiaomi game SDK's soft-keyboard watcher: the listener it tells of the keyboard's height.
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

public final class AndroidBug54971Workaround {
    private AndroidBug54971Workaround() {
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardShow(int height);

        void onKeyboardHide(int height);
    }
}
