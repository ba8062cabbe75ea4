// Stand-in for the Xiaomi game SDK's anti-addiction switch (set from the SDK init answer).
package com.xiaomi.gamecenter.sdk.anti;

public final class MiAntiConstants {
    public static boolean antiEnabled = true;

    private MiAntiConstants() {
    }
}
