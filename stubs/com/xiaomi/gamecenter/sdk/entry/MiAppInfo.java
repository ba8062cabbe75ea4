// Stand-in for the Xiaomi game SDK's app info: the game's app id and the account logged in.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    /** Version code of the Game Center service, once known. */
    public static long sServiceVerCode;
    private final String appId;
    private MiAccountInfo account;

    public MiAppInfo(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public MiAccountInfo getAccount() {
        return account;
    }

    public void setAccount(MiAccountInfo account) {
        this.account = account;
    }
}
