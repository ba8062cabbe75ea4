// Stand-in for the Xiaomi game SDK's login answer of the Game Center service.
package com.xiaomi.gamecenter.sdk.entry;

public class LoginResult {
    private final int errcode;
    private final MiAccountInfo account;

    public LoginResult(int errcode, MiAccountInfo account) {
        this.errcode = errcode;
        this.account = account;
    }

    public int getErrcode() {
        return errcode;
    }

    public MiAccountInfo getAccount() {
        return account;
    }

    @Override
    public String toString() {
        return "LoginResult{" + errcode + ", " + account + "}";
    }
}
