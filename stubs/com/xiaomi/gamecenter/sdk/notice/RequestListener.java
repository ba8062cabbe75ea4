// Stand-in for the Xiaomi game SDK's notice request callback.
package com.xiaomi.gamecenter.sdk.notice;

public abstract class RequestListener {
    public abstract void onSuccess();

    public abstract void onFailure(String msg);
}
