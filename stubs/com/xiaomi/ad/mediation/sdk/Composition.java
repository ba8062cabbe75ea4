// Stand-in for the renamed Lottie composition: its layers, start frame (j()), frame rate (i()) and
// length in frames (b()).
package com.xiaomi.ad.mediation.sdk;

import com.bytedance.adsdk.lottie.d.d.tg;

import java.util.List;

public class Composition {
    private final List<tg> layers;
    private final float startFrame;
    private final float endFrame;
    private final float frameRate;

    public Composition(List<tg> layers, float startFrame, float endFrame, float frameRate) {
        this.layers = layers;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.frameRate = frameRate;
    }

    public List<tg> getLayers() {
        return layers;
    }

    public float j() {
        return startFrame;
    }

    public float i() {
        return frameRate;
    }

    public float b() {
        return endFrame - startFrame;
    }
}
