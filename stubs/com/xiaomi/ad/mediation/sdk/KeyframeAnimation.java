// Stand-in for the renamed Lottie keyframe animation: a value that follows the layer's progress, from
// its keyframes or from a value callback, telling its listeners when the progress moves.
package com.xiaomi.ad.mediation.sdk;

import java.util.ArrayList;
import java.util.List;

public abstract class KeyframeAnimation<K, A> {

    public interface AnimationListener {
        void onValueChanged();
    }

    private final List<AnimationListener> listeners = new ArrayList<>();
    private ValueCallback<A> valueCallback;
    private float progress;

    public void addUpdateListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public void setValueCallback(ValueCallback<A> callback) {
        valueCallback = callback;
    }

    public void setProgress(float progress) {
        if (progress != this.progress) {
            this.progress = progress;
            for (AnimationListener listener : listeners) {
                listener.onValueChanged();
            }
        }
    }

    public A getValue() {
        return valueCallback != null ? valueCallback.getValue(progress) : getKeyframeValue(progress);
    }

    /** The value the keyframes give at the progress. */
    protected abstract A getKeyframeValue(float progress);
}
