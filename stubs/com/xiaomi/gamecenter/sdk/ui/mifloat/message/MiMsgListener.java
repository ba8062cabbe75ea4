// Stand-in for the Xiaomi game SDK's message listener.
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

public interface MiMsgListener {
    void onError();

    void onMessage(MiMsgEntity entity);

    void onResume();

    void onPause();
}
