package app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper;

/** Placeholder for a hidden string: the class name and the index; nothing is decoded. */
public final class SessionReporter {
    public static String decode(byte[] data, int index) {
        return "SessionReporter#" + index;
    }

    public static String timer(byte[] data, int index) {
        return "SessionReporter#" + index;
    }
}
