/*
 * Declares no methods, so it acts purely as a type marker.
 */
package app.callback;

public interface ErrorListener {
}
