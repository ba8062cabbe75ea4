/*
 * Single-method callback that passes a text string to whatever implements it.
 */
package app.cache.scheduler;

public interface TextCallback {
	void onText(String text);
}
