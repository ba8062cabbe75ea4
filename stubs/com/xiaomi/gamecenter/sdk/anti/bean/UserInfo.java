// Stand-in for the Xiaomi game SDK's anti-addiction user: ids, pay token and real-name state.
package com.xiaomi.gamecenter.sdk.anti.bean;

public class UserInfo {
    public final String uid;
    public final String openId;
    public final String session;
    private String payToken;
    private boolean verified;

    public UserInfo(String uid, String openId, String session) {
        this.uid = uid;
        this.openId = openId;
        this.session = session;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isVerified() {
        return verified;
    }
}
