// Stand-in for the Xiaomi game SDK's service fault notice (code 0: there is a fault to show).
package com.xiaomi.gamecenter.sdk.protocol.login;

import java.io.Serializable;

public class FaultInfo implements Serializable {
    private final int code;
    public final String content;

    public FaultInfo(int code, String content) {
        this.code = code;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "FaultInfo{" + code + ", " + content + "}";
    }
}
