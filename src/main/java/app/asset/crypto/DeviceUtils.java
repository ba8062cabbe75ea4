package app.asset.crypto;

import android.content.Context;

import com.deviceinfo.DeviceInfo;

import app.ui.widget.notify.util.AppUtils;

/** Manifest meta-data of the app, and the stored device identifiers made ready before the first reports. */
public class DeviceUtils {

    public static String getMetaData(Context context, String key) {
        return AppUtils.getMetaData(context, key);
    }

    /** Makes the device, install and app identifiers now, so that they exist before any event is sent. */
    public static void init(Context context) {
        DeviceInfo.getOrCreateDeviceId();
        DeviceInfo.getInstallId();
        DeviceInfo.loadAppIdentifier();
    }
}
