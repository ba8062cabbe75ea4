package support.runtime.checks;

/** Kotlin-style null checks for parameters and values. */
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
}
