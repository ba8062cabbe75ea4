// Stand-in for the Xiaomi game SDK's id encoder: Base64 (no wrap) of the UTF-8 text.
package com.xiaomi.gamecenter.sdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class SecureEncoder {
    private SecureEncoder() {
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
