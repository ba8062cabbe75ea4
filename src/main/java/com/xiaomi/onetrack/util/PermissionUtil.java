/*
 * Both checks reduce to one checkCallingOrSelfPermission call for READ_PHONE_STATE, and
 * canReadImei simply delegates to canReadPhoneInfo.
 */
package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the app may read the phone's identity (READ_PHONE_STATE granted). */
public class PermissionUtil {

    /**
     * checkCallingOrSelfPermission also passes when the app itself holds the permission, not only
     * an IPC caller.
     */
    public static boolean canReadPhoneInfo(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canReadImei(Context context) {
        return canReadPhoneInfo(context);
    }
}
