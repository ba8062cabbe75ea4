// Stand-in for the MSSDK's signature reader: the app's first signing certificate as text, null without one.
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class SignatureReader {

    public static Object read(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return info.signatures == null || info.signatures.length == 0 ? null : info.signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
