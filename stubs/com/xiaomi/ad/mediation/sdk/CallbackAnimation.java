// Stand-in for the renamed Lottie value-callback animation: an animation whose value only its callback gives.
package com.xiaomi.ad.mediation.sdk;

public class CallbackAnimation<K, A> extends KeyframeAnimation<K, A> {

    public CallbackAnimation(ValueCallback<A> callback) {
        setValueCallback(callback);
    }

    @Override
    protected A getKeyframeValue(float progress) {
        return null;
    }
}
