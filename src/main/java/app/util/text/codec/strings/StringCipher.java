package app.util.text.codec.strings;

/** Placeholder for a hidden string: the class name and the index; nothing is decoded. */
public final class StringCipher {
    public static String decrypt(byte[] data, int index) {
        return "StringCipher#" + index;
    }
}
