// Stand-in for the Xiaomi game SDK's app watcher callback: the game's activities coming and going.
package com.xiaomi.gamecenter.sdk.jar.watcher;

import android.app.Activity;

public interface AppWatcherCallback {
    void onActivityForeground(Activity activity);

    void onAppBackground(Activity activity);

    void onAppExit();

    void onPageEnter(String page);

    void onPageLeave(String page);
}
