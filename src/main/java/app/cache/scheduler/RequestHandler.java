/*
 * Callback receiving a worker number, item and action strings, and a mutable context map.
 */
package app.cache.scheduler;

import java.util.HashMap;

public interface RequestHandler {
	void onRequest(final int worker, final String item, final String action, final HashMap<String, Object> context);
}
