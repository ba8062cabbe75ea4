/*
 * An empty interface, usable only to tag implementing classes by type.
 */
package app.callback.nested;

public interface NestedMarker {
}
