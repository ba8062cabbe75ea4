// Stand-in for the MSSDK's device info: a random device id made by initialize() and kept in its preferences.
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceInfo {
    private static DeviceInfo instance;
    private final SharedPreferences prefs;

    private DeviceInfo(Context context) {
        prefs = context.getSharedPreferences("mssdk", Context.MODE_PRIVATE);
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public synchronized void initialize() {
        if (getId() == null) {
            prefs.edit().putString("device_id", UUID.randomUUID().toString()).apply();
        }
    }

    /** The id, null before initialize(). */
    public String getId() {
        return prefs.getString("device_id", null);
    }
}
