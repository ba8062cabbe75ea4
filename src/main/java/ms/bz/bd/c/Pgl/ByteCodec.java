package ms.bz.bd.c.Pgl;

/** Placeholder for the bytes of a hidden string: the class name and the text; nothing is decoded. */
public final class ByteCodec {
    public static byte[] decode(String text) {
        return ("ByteCodec#" + text).getBytes();
    }
}
