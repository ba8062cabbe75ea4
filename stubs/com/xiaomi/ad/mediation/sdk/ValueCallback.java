// Stand-in for the renamed Lottie value callback: gives an animated value at a progress (0..1).
package com.xiaomi.ad.mediation.sdk;

public interface ValueCallback<T> {
    T getValue(float progress);
}
