/*
 * Single-method callback contract that hands one message string to its implementer.
 */
package app.cache.scheduler;

public interface MessageHandler {
	void onMessage(String message);
}
