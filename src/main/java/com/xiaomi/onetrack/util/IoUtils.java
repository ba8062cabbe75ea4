/*
 * Closing and disconnecting accept null, and closing swallows IOException, so both can sit in
 * finally blocks without their own try. toByteArray drains a stream into memory, and toHexString
 * renders bytes as two lowercase hex digits each.
 */
package com.xiaomi.onetrack.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** Stream and connection helpers of the OneTrack internals. */
public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void disconnect(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 only at end of stream. Each pass copies just the n bytes actually read,
        // which may be fewer than 4096. The stream is left open for the caller to close.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff lifts a negative byte into 0..255 before formatting: byte -1
            // becomes 255 and prints "ff".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
