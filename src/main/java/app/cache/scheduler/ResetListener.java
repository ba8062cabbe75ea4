/*
 * No-argument callback, where implementers decide what a reset call changes.
 */
package app.cache.scheduler;

public interface ResetListener {
	void reset();
}
