package stringguard.runtime.stringguard.decoder.decoder;

/** Placeholder for a hidden string: the class name and the index; nothing is decoded. */
public final class StringDecoder {
    public static String decode(byte[] data, int index) {
        return "StringDecoder#" + index;
    }
}
