package app.common.util.text.codec;

/** Placeholder for a hidden string: the class name and the index; nothing is decoded. */
public final class StringDecoder {
    public static String closeButton(byte[] data, int index) {
        return "StringDecoder#" + index;
    }

    public static String decode(byte[] data, int index) {
        return "StringDecoder#" + index;
    }
}
