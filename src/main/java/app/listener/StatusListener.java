/*
 * Receives state changes with a cancel handle, a success flag with message, and display requests.
 */
package app.listener;

import android.content.Context;

import app.callback.CancelListener;

public interface StatusListener {

    void onStateChanged(int state, CancelListener cancelListener);

    void onDone(boolean success, String message);

    void showMessage(Context ctx, String message);

}
