/*
 * An empty interface with no methods, usable only as a marker type.
 */
package app.callback;

public interface ReadyListener {
}
