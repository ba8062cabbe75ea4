// Stand-in for the renamed Lottie property keys a value callback can be set for.
package com.xiaomi.ad.mediation.sdk;

public interface LayerProperty {
    Float TIME_REMAP = 10f;
}
