package app.core.strings.codec.text;

/** Placeholder for a hidden string: the class name and the index; nothing is decoded. */
public final class StringDecoder2 {
    public static String decode(byte[] data, int index) {
        return "StringDecoder2#" + index;
    }
}
