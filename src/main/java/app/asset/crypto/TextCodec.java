package app.asset.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Text made safe for a URL: its UTF-8 bytes in URL-safe Base64, without padding or line breaks. */
public class TextCodec {
    public static String encodeString(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
