// Stand-in for the Xiaomi game SDK's notice dialog helper: the notice's position (0 login, 1 pay, 2 exit).
package com.xiaomi.gamecenter.sdk.ui.notice.dialog;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;

public final class DialogUtils {
    private DialogUtils() {
    }

    public static int getPosition(NoticeConfig config) {
        return config.position;
    }
}
