/*
 * Declares no methods, so implementing classes gain only this type.
 */
package app.callback.nested;

public interface NestedCallback {
}
