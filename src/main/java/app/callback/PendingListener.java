/*
 * Declares no methods, so implementing it only tags a class.
 */
package app.callback;

public interface PendingListener {
}
