package app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper;

/** Placeholder for a hidden string: the class name and the index; nothing is decoded. */
public final class StringDecoder4 {
    public static String timer(byte[] data, int index) {
        return "StringDecoder4#" + index;
    }
}
