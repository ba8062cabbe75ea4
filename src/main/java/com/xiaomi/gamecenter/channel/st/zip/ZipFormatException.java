package com.xiaomi.gamecenter.channel.st.zip;

/** A ZIP file whose records can't be used. */
public class ZipFormatException extends Exception {
    public ZipFormatException(String message) {
        super(message);
    }
}
