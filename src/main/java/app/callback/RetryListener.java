/*
 * Declares no methods, so it serves solely as a marker type.
 */
package app.callback;

public interface RetryListener {
}
