package shield.strings.shield.decoder.decoder;

/** Placeholder for a hidden string: the class name and the index; nothing is decoded. */
public final class StringDecoder2 {
    public static String timer(byte[] data, int index) {
        return "StringDecoder2#" + index;
    }
}
