package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.util.PrefsStore;

/** Base64 without line breaks (cache files hold one entry a line), and the local seed of the cache key. */
public class Base64Codec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /** A random secret made once on this install (8 bytes as 16 hex digits). */
    public static String getSeed() {
        return PrefsStore.getSeed();
    }
}
