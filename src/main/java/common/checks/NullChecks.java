package common.checks;

/** Kotlin-style checks: a parameter or a value that must not be null, and null-safe equality. */
public final class NullChecks {

    /** A non-null parameter: throws NullPointerException naming it when it is null. */
    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    /** A value that must not be null: throws IllegalStateException naming it when it is null. */
    public static void checkValueNotNull(Object value, String name) {
        if (value == null) {
            throw new IllegalStateException(name + " must not be null");
        }
    }

    public static boolean matches(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
