// Stand-in for the Xiaomi game SDK's screen keys: the class of each SDK screen.
package com.xiaomi.gamecenter.sdk.ui;

public final class MiClassKey {
    public static final String LOGIN = MiLoginActivity.class.getName();

    private MiClassKey() {
    }
}
