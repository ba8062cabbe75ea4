package com.xiaomi.gamecenter.channel.apkchannel;

/** The trailer that marks a channel block at the end of an APK's ZIP comment. */
public class MagicBytes {
    public static final byte[] value = {'M', 'I', 'C', 'H', 'N', 'L'};
}
