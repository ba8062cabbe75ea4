// Stand-in for ByteDance's renamed Lottie layer model (com.bytedance.adsdk.lottie.d.d.tg): a layer's name,
// ids, matte type, precomp size, start, time stretch, time remapping and composition.
package com.bytedance.adsdk.lottie.d.d;

import com.xiaomi.ad.mediation.sdk.AnimatableValue;
import com.xiaomi.ad.mediation.sdk.Composition;

public class tg {

    /** How the layer is used as a matte for the layer above it. */
    public enum MatteType {
        NONE, ADD, INVERT
    }

    private final String name;
    private final long id;
    private final long parentId;
    private final MatteType matteType;
    private final float preCompWidth;
    private final float preCompHeight;
    private final float startProgress;
    private final float timeStretch;
    private final AnimatableValue timeRemapping;
    private final Composition composition;

    public tg(String name, long id, long parentId, MatteType matteType, float preCompWidth, float preCompHeight,
              float startProgress, float timeStretch, AnimatableValue timeRemapping, Composition composition) {
        this.name = name;
        this.id = id;
        this.parentId = parentId;
        this.matteType = matteType;
        this.preCompWidth = preCompWidth;
        this.preCompHeight = preCompHeight;
        this.startProgress = startProgress;
        this.timeStretch = timeStretch;
        this.timeRemapping = timeRemapping;
        this.composition = composition;
    }

    public String r() {
        return name;
    }

    public long h() {
        return id;
    }

    public long b() {
        return parentId;
    }

    public MatteType v() {
        return matteType;
    }

    public float q() {
        return preCompWidth;
    }

    public float x() {
        return preCompHeight;
    }

    public float d() {
        return startProgress;
    }

    public float a() {
        return timeStretch;
    }

    public AnimatableValue m() {
        return timeRemapping;
    }

    public Composition f() {
        return composition;
    }
}
