// Stand-in for the Xiaomi game SDK's screen hand-over: the data given to a screen and its result callback.
package com.xiaomi.gamecenter.sdk.ui;

import android.os.Bundle;

public class ActionTransfor {
    public static class DataAction {
        public Bundle bundle = new Bundle();
        public int resultCode;
    }

    public interface ActionCallback {
        void onResult(int resultCode, Bundle bundle);
    }
}
