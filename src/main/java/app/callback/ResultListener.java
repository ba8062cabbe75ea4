/*
 * Callback that delivers a String of values together with an int code.
 */
package app.callback;

public interface ResultListener {

    void onResult(String values, int code);

}
