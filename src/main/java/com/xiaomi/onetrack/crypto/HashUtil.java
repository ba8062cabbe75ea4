/*
 * Computes message digests of strings and byte arrays and returns them as raw bytes or hex text.
 * String inputs become bytes through getBytes with a charset name decoded at call time, go to a
 * MessageDigest from getDigest, and the result is hex-encoded by toHex through encodeHex and one
 * of two lookup tables. digestHex takes a separate path: it formats the digest as a BigInteger,
 * logs any exception and falls back to an empty string. Each call creates a fresh MessageDigest,
 * so no digest state is shared between calls.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.SessionReporter;

public class HashUtil {

    /**
     * Lookup tables indexed by a nibble value from 0 to 15; toHex picks this one or the upper-case
     * one.
     */
    private static final char[] HEX_LOWER_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] HEX_UPPER_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final String DECODED_CONSTANT = StringDecoder3
            .closeButton(new byte[0], 245);

    /**
     * Converts the checked NoSuchAlgorithmException into an unchecked RuntimeException that
     * carries only the message, so callers need no try block.
     */
    public static MessageDigest getDigest(String s) {
        try {
            return MessageDigest.getInstance(s);
        } catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    /**
     * Null or empty input returns "" without hashing; any other input is converted with the
     * platform default charset, unlike the md5/sha helpers, which name a charset.
     */
    public static String hash(String input) {
        if (TextUtils.isEmpty(input)) return "";
        return digestHex(input.getBytes());
    }

    /**
     * The charset name is decoded on every call; getBytes returns null for a null string or an
     * unsupported charset.
     */
    public static byte[] md5Bytes(String s) {
        String utf8 = StringDecoder3
                .closeButton(new byte[0], 246);
        return md5Bytes(getBytes(s, utf8));
    }

    public static String md5Hex(String str) {
        return toHex(md5Bytes(str), true);
    }

    /**
     * The algorithm name is decoded on every call, so each call gets a new, independent
     * MessageDigest instance.
     */
    private static MessageDigest md5Digest() {
        String algo = StringDecoder3
                .closeButton(new byte[0], 51);
        return getDigest(algo);
    }

    public static String md5Hex(byte[] data) {
        return toHex(md5Bytes(data), true);
    }

    public static byte[] md5Bytes(byte[] data) {
        return md5Digest().digest(data);
    }

    private static MessageDigest sha1Digest() {
        String algo = StringDecoder3
                .closeButton(new byte[0], 58);
        return getDigest(algo);
    }

    public static byte[] sha256Bytes(String s) {
        String utf8 = StringDecoder3
                .closeButton(new byte[0], 194);
        return sha256Digest().digest(getBytes(s, utf8));
    }

    public static byte[] sha1Bytes(String s) {
        String utf8 = StringDecoder3
                .closeButton(new byte[0], 80);
        return sha1Bytes(getBytes(s, utf8));
    }

    public static String sha1Hex(String str) {
        return toHex(sha1Bytes(str), true);
    }

    public static byte[] sha1Bytes(byte[] input) {
        return sha1Digest().digest(input);
    }

    private static MessageDigest sha256Digest() {
        String algo = StringDecoder3
                .closeButton(new byte[0], 86);
        return getDigest(algo);
    }

    public static String sha1Hex(byte[] data) {
        return toHex(sha1Bytes(data), true);
    }

    public static String sha256Hex(String str) {
        return toHex(sha256Bytes(str), true);
    }

    /**
     * Emits two characters per byte, high nibble first, so the output is twice the input length.
     */
    private static char[] encodeHex(byte[] data, char[] hexChars) {
        int len = data.length;
        char[] out = new char[len << 1];
        int i = 0;
        for (int j = 0; j < len; j++) {
            // Masking before the shift keeps the sign bit out; for byte 0xAB (-85), 0xA0 >>> 4
            // gives 10 ('a'), and 0xAB & 15 gives 11 ('b').
            int hi = (data[j] & 240) >>> 4;
            out[i++] = hexChars[hi];
            out[i++] = hexChars[data[j] & 15];
        }
        return out;
    }

    /**
     * Null input and any failure both yield "", so callers cannot tell an error from a null
     * argument.
     */
    public static String digestHex(byte[] input) {
        String digestHex = "";

        try {
            if (input != null) {
                String algo = StringDecoder3
                        .closeButton(new byte[0], 185);
                MessageDigest md = MessageDigest.getInstance(algo);
                md.update(input);
                // Signum 1 makes the digest a non-negative number even when its first byte has the
                // high bit set.
                BigInteger no = new BigInteger(1, md.digest());
                String format = StringDecoder3
                        .closeButton(new byte[0], 111);
                digestHex = String.format(format, no);
            }
        } catch (Exception exception) {
            String tag = SessionReporter.timer(new byte[0], 120);
            String msg = StringDecoder3
                    .closeButton(new byte[0], 54) + exception;
            Logger2.e(tag, msg);
        }

        return digestHex.toLowerCase();
    }

    public static String toHex(byte[] data, boolean lowerCase) {
        return new String(encodeHex(data,
                lowerCase ? HEX_LOWER_DIGITS : HEX_UPPER_DIGITS));
    }

    /**
     * Returns null for a null string or an unsupported charset; the exception is swallowed.
     */
    private static byte[] getBytes(String s, String enc) {
        if (s == null) return null;
        try {
            return s.getBytes(enc);
        } catch (UnsupportedEncodingException ignored) {
        }
        return null;
    }
}
