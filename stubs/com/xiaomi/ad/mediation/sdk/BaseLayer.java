// Stand-in for the renamed Lottie base layer: a layer of a model, with its animations, matte and parent
// links, visibility, progress and key-path lookup. Layers made for child models are empty layers.
package com.xiaomi.ad.mediation.sdk;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.adsdk.lottie.d.d.tg;
import com.bytedance.adsdk.lottie.v;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLayer implements KeyframeAnimation.AnimationListener {
    protected final v lottieDrawable;
    protected final tg layerModel;
    protected final Matrix boundsMatrix = new Matrix();
    private final List<KeyframeAnimation<?, ?>> animations = new ArrayList<>();
    private BaseLayer matteLayer;
    private BaseLayer parentLayer;
    private boolean visible = true;

    protected BaseLayer(v lottieDrawable, tg layerModel) {
        this.lottieDrawable = lottieDrawable;
        this.layerModel = layerModel;
    }

    /**
     * For every model this gives a layer that draws nothing, whereas Lottie's BaseLayer.forModel
     * builds a shape, image, text, solid, null or precomposition layer from the model's layer
     * type.
     */
    public static BaseLayer forModel(CompositionLayer compositionLayer, tg layerModel, v drawable,
                                     Composition composition) {
        return new BaseLayer(drawable, layerModel) {
            @Override
            public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
            }
        };
    }

    public tg getLayerModel() {
        return layerModel;
    }

    public void setMatteLayer(BaseLayer matteLayer) {
        this.matteLayer = matteLayer;
    }

    public void setParentLayer(BaseLayer parentLayer) {
        this.parentLayer = parentLayer;
    }

    public void setContentsVisible(boolean visible) {
        this.visible = visible;
    }

    public abstract void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha);

    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (visible) {
            drawLayer(canvas, parentMatrix, parentAlpha);
        }
    }

    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean includeChildren) {
        outBounds.set(0, 0, 0, 0);
        boundsMatrix.set(parentMatrix);
    }

    /**
     * This stub ignores the property and callback, whereas Lottie's base layer hands them to its
     * transform.
     */
    public <T> void setValueCallback(T property, ValueCallback<T> callback) {
    }

    public void setProgress(float progress) {
        for (KeyframeAnimation<?, ?> animation : animations) {
            animation.setProgress(progress);
        }
        if (matteLayer != null) {
            matteLayer.setProgress(progress);
        }
    }

    public void addAnimation(KeyframeAnimation<?, ?> animation) {
        if (animation != null) {
            animations.add(animation);
        }
    }

    /** Adds to matches the paths below currentPartialKeyPath that keyPath names, from this layer down. */
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> matches, KeyPath currentPartialKeyPath) {
        if (!keyPath.matches(layerModel.r(), depth)) {
            return;
        }
        KeyPath path = currentPartialKeyPath.addKey(layerModel.r());
        if (depth == keyPath.keys.size() - 1) {
            matches.add(path);
        } else {
            resolveChildKeyPath(keyPath, depth + 1, matches, path);
        }
    }

    public void resolveChildKeyPath(KeyPath keyPath, int depth, List<KeyPath> matches, KeyPath currentPartialKeyPath) {
    }

    @Override
    public void onValueChanged() {
    }
}
