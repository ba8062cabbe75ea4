package app.sdk.base.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Encodes a text for use as a URL query value (UTF-8, form encoding). */
public final class ParamEncoder {

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
