package app.support.core.text.codec;

/** Placeholder for a hidden string: the class name and the index; nothing is decoded. */
public final class AltStringDecoder {
    public static String decode(byte[] data, int index) {
        return "AltStringDecoder#" + index;
    }
}
