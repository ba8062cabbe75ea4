package text.codec.text.decoding.decoding;

/** Placeholder for a hidden string: the class name and the index; nothing is decoded. */
public final class SecondaryStringDecoder {
    public static String decode(byte[] data, int index) {
        return "SecondaryStringDecoder#" + index;
    }
}
