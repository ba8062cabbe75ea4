/*
 * Declares no methods; StatusListener.onStateChanged receives an instance alongside each state
 * value.
 */
package app.callback;

public interface CancelListener {
}
