/*
 * Stream and byte helpers: draining an InputStream into a byte array, hex-encoding bytes, and
 * closing resources while ignoring errors.
 */
package com.xiaomi.ad.common.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

import codec.runtime.support.text.decoding.StringDecoder;

/**
 * IO utilities
 */
public final class IoUtils {

    /**
     * Read all bytes from InputStream
     */
    public static byte[] readStreamToBytes(InputStream is) {
        // Reads in 8 KB chunks until read returns a non-positive count. The input stream is closed
        // in every case, so the caller must not reuse it, and any exception gives null.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8 * 1024];
        int len;

        try {
            while ((len = is.read(buffer, 0, buffer.length)) > 0) {
                baos.write(buffer, 0, len);
            }
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(is);
            closeQuietly(baos);
        }
    }

    /**
     * Convert bytes to hex string
     */
    public static String bytesToHex(byte[] bytes) {
        // Null input gives an empty string rather than null.
        if (bytes == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF maps negative bytes into 0..255, so -1 gives "ff" instead of
            // "ffffffff"; single-digit values such as 10 give "a" and are padded by prepending a
            // fixed string until the length reaches two.
            String hex = Integer.toHexString(b & 0xFF);
            while (hex.length() < 2) {
                hex = StringDecoder.decode(new byte[]{89}, 105) + hex;
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Close Closeable silently
     */
    public static void closeQuietly(Closeable closeable) {
        // Ignores null and any exception from close, so it can run in finally blocks without
        // replacing the method's result.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
