/*
 * Static helpers for checking, reading and writing whole files, reporting failure with a false or
 * null return instead of an exception. writeString appends a fixed suffix and delegates to
 * writeBytes, which deletes the target file when writing fails. Streams are closed through
 * IoUtils.closeQuietly in finally blocks.
 */
package com.xiaomi.ad.common.io;

import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import codec.runtime.support.text.decoding.StringDecoder;
import codec.runtime.support.text.decoding.StringDecoder2;

/**
 * File IO utilities
 */
public final class FileUtils {

    public static final String TAG = StringDecoder2.decode(new byte[]{}, 128);

    /**
     * Check if file exists
     */
    public static boolean fileExists(String filePath) {
        // Null or empty paths give false without touching the file system.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            return file.exists();
        }
        return false;
    }

    /**
     * Write string to file, followed by a fixed suffix
     */
    public static boolean writeString(String content, File file) {
        if (content == null) {
            return false;
        }
        // getBytes uses the platform default charset, the same one readFileToString uses to build
        // its String, so a round trip gives back the text plus the suffix.
        return writeBytes((content + StringDecoder.decode(new byte[]{2}, 8)).getBytes(), file);
    }

    /**
     * Read file content as string
     */
    public static String readFileToString(File file) {
        // Returns null for a null file or on any IOException, such as a missing file; the stack
        // trace is printed and the stream closed either way.
        if (file == null) {
            return null;
        }

        FileInputStream fis = null;
        String result = null;

        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            result = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fis);
        }

        return result;
    }

    /**
     * Write bytes to file
     */
    public static boolean writeBytes(byte[] data, File file) {
        // Null data gives false without creating or truncating the file.
        if (data == null) {
            return false;
        }

        FileOutputStream fos = null;

        try {
            // FileOutputStream truncates an existing file, so its content is replaced rather than
            // appended to.
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            return true;
        } catch (Exception e) {
            MLog.e(TAG, StringDecoder2.decode(new byte[]{}, 77), e);
            // On failure the file is removed so partial output does not stay behind; the method
            // then returns false.
            if (file.exists()) {
                file.delete();
            }
        } finally {
            IoUtils.closeQuietly(fos);
        }

        return false;
    }
}
