// Stand-in for the Xiaomi ad (MiMo) SDK's string helper: a system property's value, "" when unset.
package com.xiaomi.ad.common.util;

import android.os.SystemProperties;

public class StringUtils {

    public static String lookup(String key) {
        return SystemProperties.get(key, "");
    }
}
