/*
 * Turns a parameter map into name-sorted "k=v" pairs joined by "&". buildQuery URL-encodes each
 * name and value. signParams keys HMAC-SHA256 with the UTF-8 key, hashes the unencoded joined text
 * and returns lower-case hex. Both go through join, so they order and skip entries the same way.
 */
package app.flow.monitor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request parameters sorted by name: as a URL-encoded query, and signed with a key
 * (HMAC-SHA256 over the plain sorted "k=v&k=v" text, as lower-case hex). Null values are left out.
 */
public final class ParamSigner {

    public static String buildQuery(Map<String, String> params) {
        return join(params, true);
    }

    public static String signParams(Map<String, String> params, String key) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] digest = mac.doFinal(join(params, false).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xff keeps negative bytes from sign-extending, so each byte gives
            // exactly two hex digits and the 32-byte digest yields 64 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String join(Map<String, String> params, boolean encode) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts by the keys' natural order, so the caller's map order never
        // changes the output; a null key makes this copy throw.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            // The separator goes before every pair but the first, so skipped null values leave no
            // stray '&'.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode ? encode(entry.getKey()) : entry.getKey());
            sb.append('=');
            sb.append(encode ? encode(entry.getValue()) : entry.getValue());
        }
        return sb.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
