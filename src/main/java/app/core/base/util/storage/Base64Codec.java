package app.core.base.util.storage;

import android.util.Base64;

/** The device-id seed as text: its bytes in Base64, on one line. */
public class Base64Codec {

    public static String encode(byte[] seed) {
        return Base64.encodeToString(seed, Base64.NO_WRAP);
    }
}
