// Stand-in for the Xiaomi game SDK's connect error reported by the Game Center service.
package com.xiaomi.gamecenter.sdk.entry;

public class ErrorInfo {
    public final int code;
    public final String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
