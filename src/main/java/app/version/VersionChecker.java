/*
 * Detects whether the installed app's version differs from the one last stored in preferences, and
 * stores the current one. getVersionCode reads the package info once and caches the code and name
 * in static fields; isVersionChanged and saveVersion call it before touching versionName, because
 * that call fills it.
 */
package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.text.codec.strings.decode.SecondaryStringDecoder;
import app.text.codec.strings.decode.StringDecoder;
import app.asset.crypto.PrefUtils;

public class VersionChecker {

    /**
     * -1 means not loaded yet; a failed lookup leaves it at -1 so the next call tries again.
     */
    public static long cachedVersionCode = -1;
    public static String versionName = "";

    public static boolean isVersionChanged(Context ctx) {

        // A missing stored entry, as on a first launch, counts as a change.
        if (!PrefUtils.hasKey(StringDecoder.decode(new byte[]{}, 215), "")
                || !PrefUtils.hasKey(SecondaryStringDecoder.decode(new byte[]{}, 86), "")) {
            return true;
        }

        // Must run before the comparison below, since it fills versionName on first lookup.
        long currentVersionCode = getVersionCode(ctx);
        long oldVersionCode = PrefUtils.readLong(SecondaryStringDecoder.decode(new byte[]{}, 63), "", -1);
        String oldVersionName = PrefUtils.readString(SecondaryStringDecoder.decode(new byte[]{}, 135), "", "");

        return currentVersionCode != oldVersionCode || !versionName.equals(oldVersionName);
    }

    public static void saveVersion(Context ctx) {

        long versionCode = getVersionCode(ctx);
        PrefUtils.writeLong(StringDecoder.decode(new byte[]{}, 205), "", versionCode);

        PrefUtils.writeString(SecondaryStringDecoder.decode(new byte[]{}, 135), "", versionName);
    }

    public static long getVersionCode(Context ctx) {

        if (cachedVersionCode == -1) {

            PackageManager manager = ctx.getPackageManager();

            try {
                PackageInfo info = manager.getPackageInfo(
                        ctx.getPackageName(),
                        0
                );

                // From API 28 getLongVersionCode includes the major version bits; older releases
                // offer only the int versionCode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                    cachedVersionCode = info.getLongVersionCode();

                } else {
                    cachedVersionCode = info.versionCode;
                }

                versionName = info.versionName;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                cachedVersionCode = -1;
            }
        }

        return cachedVersionCode;
    }
}
