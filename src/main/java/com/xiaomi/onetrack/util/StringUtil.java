package com.xiaomi.onetrack.util;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.Base64Codec;

/** Text helpers of the OneTrack internals. */
public class StringUtil {

    /** An id as Base64 of its bytes ("" for none). */
    public static String encode(String value) {
        return TextUtils.isEmpty(value) ? "" : Base64Codec.encode(value.getBytes());
    }
}
