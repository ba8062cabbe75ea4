package ms.bz.bd.c.Pgl;

/** Placeholder for a hidden string: the class name and the index; nothing is decoded. */
public final class Invoker {
    public static Object invoke(int index, int kind, long cookie, String name, byte[] data) {
        return "Invoker#" + index;
    }
}
