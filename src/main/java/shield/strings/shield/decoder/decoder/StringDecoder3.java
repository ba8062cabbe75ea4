package shield.strings.shield.decoder.decoder;

/** Placeholder for a hidden string: the class name and the index; nothing is decoded. */
public final class StringDecoder3 {
    public static String closeButton(byte[] data, int index) {
        return "StringDecoder3#" + index;
    }
}
