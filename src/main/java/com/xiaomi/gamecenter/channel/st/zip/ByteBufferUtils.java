package com.xiaomi.gamecenter.channel.st.zip;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Slices of a little-endian buffer, sharing its bytes. */
public class ByteBufferUtils {

    /** The bytes from start (inclusive) to end (exclusive) of the buffer, in its byte order. */
    public static ByteBuffer slice(ByteBuffer source, int start, int end) {
        ByteBuffer copy = source.duplicate();
        ((Buffer) copy).limit(end);
        ((Buffer) copy).position(start);
        return copy.slice().order(source.order());
    }

    /** The next size bytes of the buffer, little-endian; the buffer moves past them. */
    public static ByteBuffer getByteBuffer(ByteBuffer source, int size) {
        ByteBuffer copy = source.duplicate();
        ((Buffer) copy).limit(source.position() + size);
        ((Buffer) source).position(source.position() + size);
        return copy.slice().order(ByteOrder.LITTLE_ENDIAN);
    }
}
