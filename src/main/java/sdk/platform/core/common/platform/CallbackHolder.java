package sdk.platform.core.common.platform;

import sdk.platform.core.common.platform.callback.AuthCallback;

/** The game's callbacks for the real-name check, set by the game. */
public class CallbackHolder {
    public static AuthCallback authCallback;
}
