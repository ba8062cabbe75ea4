// Stand-in for ByteDance's renamed Lottie drawable (com.bytedance.adsdk.lottie.v): the composition it
// plays (w()) and whether layer opacity is applied to whole layers (l()).
package com.bytedance.adsdk.lottie;

import com.xiaomi.ad.mediation.sdk.Composition;

public class v {
    private final Composition composition;
    private final boolean applyOpacityToLayers;

    public v(Composition composition, boolean applyOpacityToLayers) {
        this.composition = composition;
        this.applyOpacityToLayers = applyOpacityToLayers;
    }

    public boolean l() {
        return applyOpacityToLayers;
    }

    public Composition w() {
        return composition;
    }
}
