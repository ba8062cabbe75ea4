/*
 * Supplies the device identifier by delegating to the DeviceIdCache singleton, and offers a static
 * check that two looked-up values are both non-empty.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.StringUtils;

import codec.runtime.support.text.decoding.StringDecoder;
import codec.runtime.support.text.decoding.StringDecoder2;

public class DeviceInfoProvider extends BaseDeviceInfoProvider {

    public static final String PROPERTY_KEY_PRIMARY = null;
    public static final String PROPERTY_KEY_SECONDARY = null;

    /**
     * Check if both looked-up device values are available.
     */
    public static boolean hasDeviceIds() {
        // Both lookups must return non-null, non-empty strings; the && skips the second lookup
        // once the first comes back empty.
        return !TextUtils.isEmpty(StringUtils.lookup(StringDecoder2.decode(new byte[]{}, 63)))
                && !TextUtils.isEmpty(StringUtils.lookup(StringDecoder.decode(new byte[]{}, 248)));
    }

    @Override
    public String getDeviceId(Context context) {
        // Goes through the singleton, so the identifier is computed once per process and the
        // context matters only on the first call.
        return DeviceIdCache.getInstance(context).getId();
    }
}
