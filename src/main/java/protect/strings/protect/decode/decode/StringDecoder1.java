package protect.strings.protect.decode.decode;

/** Placeholder for a hidden string: the class name and the index; nothing is decoded. */
public final class StringDecoder1 {
    public static String timer(byte[] data, int index) {
        return "StringDecoder1#" + index;
    }
}
