package com.xiaomi.onetrack.util;

/** A system property through android.os.SystemProperties (reflection: it is not public API). */
public class SystemPropertyUtil {

    public static String get(String key, String defaultValue) {
        try {
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
