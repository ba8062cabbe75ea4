// Stand-in for the Xiaomi ad (MiMo) SDK's device-info base: a source of the device id.
package com.xiaomi.ad.common.device;

import android.content.Context;

public abstract class BaseDeviceInfoProvider {

    public abstract String getDeviceId(Context context);
}
