// Stand-in for the renamed Lottie animatable float: keyframe values spread evenly over the progress,
// animated linearly between them.
package com.xiaomi.ad.mediation.sdk;

public class AnimatableValue {
    private final float[] keyframes;

    public AnimatableValue(float... keyframes) {
        this.keyframes = keyframes;
    }

    public KeyframeAnimation<Float, Float> createAnimation() {
        return new KeyframeAnimation<Float, Float>() {
            @Override
            protected Float getKeyframeValue(float progress) {
                if (keyframes.length == 1) {
                    return keyframes[0];
                }
                float position = Math.max(0f, Math.min(1f, progress)) * (keyframes.length - 1);
                int index = Math.min((int) position, keyframes.length - 2);
                return keyframes[index] + (keyframes[index + 1] - keyframes[index]) * (position - index);
            }
        };
    }
}
