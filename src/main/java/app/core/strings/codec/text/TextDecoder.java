package app.core.strings.codec.text;

/** Placeholder for a hidden string: the class name and the index; nothing is decoded. */
public final class TextDecoder {
    public static String decode(byte[] data, int index) {
        return "TextDecoder#" + index;
    }
}
