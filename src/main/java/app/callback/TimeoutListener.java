/*
 * Empty interface without methods; implementing it only tags a class with this type.
 */
package app.callback;

public interface TimeoutListener {
}
