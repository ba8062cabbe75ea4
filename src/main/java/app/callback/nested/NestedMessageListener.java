/*
 * Callback with one method that receives a single String message.
 */
package app.callback.nested;

public interface NestedMessageListener {

    void onMessage(String message);

}
