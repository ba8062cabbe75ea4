// Stand-in for the Xiaomi game SDK's exit dialog callback (10001: the player chose to exit).
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
