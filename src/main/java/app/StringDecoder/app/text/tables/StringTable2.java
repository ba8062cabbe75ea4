package app.StringDecoder.app.text.tables;

/** Placeholder for a hidden string: the class name and the index; nothing is decoded. */
public final class StringTable2 {
    public static String decode(byte[] data, int index) {
        return "StringTable2#" + index;
    }
}
