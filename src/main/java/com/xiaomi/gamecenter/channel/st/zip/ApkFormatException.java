package com.xiaomi.gamecenter.channel.st.zip;

/** An APK whose signing block or ZIP records can't be used. */
public class ApkFormatException extends Exception {
    public ApkFormatException(String message) {
        super(message);
    }
}
