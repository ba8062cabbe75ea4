// Stand-in for the Xiaomi game SDK's app entry handed to its requests and screens.
package com.xiaomi.gamecenter.sdk.entry;

import java.io.Serializable;

public class MiAppEntry implements Serializable {
    public final String appId;

    public MiAppEntry(MiAppInfo appInfo) {
        this.appId = appInfo.getAppId();
    }
}
