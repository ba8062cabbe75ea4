package app.StringDecoder.app.SessionReporter.BaseActivityHelper;

/** Placeholder for a hidden string: the class name and the index; nothing is decoded. */
public final class BaseActivityHelper {
    public static String decode(byte[] data, int index) {
        return "BaseActivityHelper#" + index;
    }
}
