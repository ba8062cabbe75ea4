package sdk.platform.core.common.platform.callback;

/** Told when the player is signed in, real-name verified and of age. */
public interface AuthCallback {
    void onVerified();
}
