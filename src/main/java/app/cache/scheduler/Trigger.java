/*
 * No-argument, no-result callback, where implementers define what calling fire does.
 */
package app.cache.scheduler;

public interface Trigger {
	void fire();
}
