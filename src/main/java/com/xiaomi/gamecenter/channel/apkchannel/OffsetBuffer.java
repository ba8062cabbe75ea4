package com.xiaomi.gamecenter.channel.apkchannel;

import java.nio.ByteBuffer;

/** A part of a ZIP file: its bytes and the offset in the file where they start. */
public class OffsetBuffer {
    private final ByteBuffer buffer;
    private final Long offset;

    private OffsetBuffer(ByteBuffer buffer, Long offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    public static OffsetBuffer of(ByteBuffer buffer, Long offset) {
        return new OffsetBuffer(buffer, offset);
    }

    public ByteBuffer buffer() {
        return buffer;
    }

    public Long offset() {
        return offset;
    }

    @Override
    public String toString() {
        return offset + ":" + buffer;
    }
}
