/*
 * Callbacks for the user's answer to the agreement prompt.
 */
package app.consent;

public interface ConsentListener {
    void onAccept();

    void onReject();
}
