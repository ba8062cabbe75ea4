package shield.runtime.strings.decode.impl;

/** Placeholder for a hidden string: the class name and the index; nothing is decoded. */
public final class SessionReporter {
    public static String timer(byte[] data, int index) {
        return "SessionReporter#" + index;
    }
}
