/*
 * Groups child layers built from layer models, and draws, measures, advances and resolves key
 * paths through all of them. The constructor builds children in reverse model order and pairs each
 * layer whose v() is ADD or INVERT with the next layer built as its matte. It then links parents
 * by model id through a LongSparseArray. When the layer model has a time remap, or a TIME_REMAP
 * value callback is set, progressAnimation drives the progress passed to children; otherwise the
 * incoming progress is shifted and scaled.
 */
package com.xiaomi.ad.mediation.sdk;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.LongSparseArray;

import com.bytedance.adsdk.lottie.d.d.tg;
import com.bytedance.adsdk.lottie.v;
import com.bytedance.component.sdk.annotation.FloatRange;

import java.util.ArrayList;
import java.util.List;

import codec.runtime.support.text.decoding.StringDecoder;
import codec.runtime.support.text.decoding.StringDecoder2;

/**
 * Composition layer that contains multiple child layers
 */
public class CompositionLayer extends BaseLayer {

    public final List<BaseLayer> layers = new ArrayList<>();
    public final RectF tempBounds = new RectF();
    public final RectF layerBounds = new RectF();
    public final Paint layerPaint = new Paint();
    public KeyframeAnimation<Float, Float> progressAnimation;
    public boolean hidden = true;

    public CompositionLayer(v lottieDrawable, tg layerModel,
            List<tg> layerModels, Composition composition) {
        super(lottieDrawable, layerModel);

        // A non-null time remap becomes an animation that is registered on this layer, with this
        // layer listening for its updates, and is read later in setProgress.
        AnimatableValue timeRemap = layerModel.m();
        if (timeRemap != null) {
            progressAnimation = timeRemap.createAnimation();
            addAnimation(progressAnimation);
            progressAnimation.addUpdateListener(this);
        } else {
            progressAnimation = null;
        }

        LongSparseArray<BaseLayer> layerMap = new LongSparseArray<>(composition.getLayers().size());

        BaseLayer parentLayer = null;
        // Iterating backward and inserting at index 0 keeps layers in model order. For example,
        // models [A, B(ADD), C] give C, then B, which is added and remembered, then A, which
        // becomes B's matte and is not added itself, so layers = [B, C].
        for (int i = layerModels.size() - 1; i >= 0; i--) {
            tg model = layerModels.get(i);
            BaseLayer layer = BaseLayer.forModel(this, model, lottieDrawable, composition);

            if (layer != null) {
                // Every built layer, mattes included, is indexed by its model's h() so the second
                // pass can find parents.
                layerMap.put(layer.getLayerModel().h(), layer);

                if (parentLayer != null) {
                    parentLayer.setMatteLayer(layer);
                    parentLayer = null;
                } else {
                    layers.add(0, layer);
                    switch (model.v()) {
                    case ADD:
                    case INVERT:
                        parentLayer = layer;
                        break;
                    default:
                        break;
                    }
                }
            }
        }

        // This pass runs after all layers exist, so a parent may come from anywhere in the model
        // list; a b() with no matching entry leaves the layer without a parent.
        for (int i = 0; i < layerMap.size(); i++) {
            BaseLayer layer = layerMap.get(layerMap.keyAt(i));
            if (layer != null) {
                BaseLayer parent = layerMap.get(layer.getLayerModel().b());
                if (parent != null) {
                    layer.setParentLayer(parent);
                }
            }
        }
    }

    @Override
    public void setContentsVisible(boolean visible) {
        super.setContentsVisible(visible);
        for (BaseLayer layer : layers) {
            layer.setContentsVisible(visible);
        }
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        Tracer.beginSection(StringDecoder.decode(new byte[]{}, 70));

        layerBounds.set(0, 0, layerModel.q(), layerModel.x());
        parentMatrix.mapRect(layerBounds);

        // An offscreen layer is used only when lottieDrawable.l() is true, there is more than one
        // child and parentAlpha is below 255. In that case the alpha is applied once through the
        // saveLayer paint and the children draw at 255, so overlapping children are not each faded
        // separately.
        boolean hasMask = lottieDrawable.l() && layers.size() > 1 && parentAlpha != 255;
        int alpha;

        if (hasMask) {
            alpha = parentAlpha;
            layerPaint.setAlpha(alpha);
            CanvasUtils.saveLayer(canvas, layerBounds, layerPaint);
        } else {
            alpha = parentAlpha;
            canvas.save();
        }

        if (hasMask) {
            alpha = 255;
        }

        // Children draw from last to first, so the first entry in layers is painted on top.
        for (int i = layers.size() - 1; i >= 0; i--) {
            boolean shouldSkip = !hidden
                    && StringDecoder2.decode(new byte[]{}, 95).equals(layerModel.r());

            // The clip to the mapped bounds applies only when the bounds are non-empty and
            // shouldSkip is false; otherwise the child draws without that clip.
            if ((!shouldSkip && !layerBounds.isEmpty()) ? canvas.clipRect(layerBounds) : true) {
                layers.get(i).draw(canvas, parentMatrix, alpha);
            }
        }

        // Balances whichever of saveLayer or save ran above.
        canvas.restore();
        Tracer.endSection(StringDecoder.decode(new byte[]{}, 24));
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean includeChildren) {
        // Each child's bounds are measured into tempBounds, which is reset to zero first, using
        // the inherited boundsMatrix, then unioned into outBounds.
        super.getBounds(outBounds, parentMatrix, includeChildren);
        for (int i = layers.size() - 1; i >= 0; i--) {
            tempBounds.set(0, 0, 0, 0);
            layers.get(i).getBounds(tempBounds, boundsMatrix, true);
            outBounds.union(tempBounds);
        }
    }

    @Override
    public <T> void setValueCallback(T property, ValueCallback<T> callback) {
        super.setValueCallback(property, callback);

        // A null callback only clears the callback on the existing animation; a non-null one
        // replaces progressAnimation with a CallbackAnimation that is registered and listened to
        // like the time remap in the constructor.
        if (property == LayerProperty.TIME_REMAP) {
            if (callback == null) {
                if (progressAnimation != null) {
                    progressAnimation.setValueCallback(null);
                }
            } else {
                progressAnimation = new CallbackAnimation<>((ValueCallback<Float>) callback);
                progressAnimation.addUpdateListener(this);
                addAnimation(progressAnimation);
            }
        }
    }

    @Override
    public void setProgress(@FloatRange(from = 0.0, to = 1.0) float progress) {
        super.setProgress(progress);

        // With a remap, child progress is the animation value times f().i(), minus f().j(),
        // divided by w().b() + 0.01. Example: value 2, i() 30, j() 0 and b() 59.99 give (60 - 0) /
        // 60 = 1.0.
        if (progressAnimation != null) {
            float frameRate = lottieDrawable.w().b() + 0.01f;
            float startFrame = layerModel.f().j();
            progress = (progressAnimation.getValue() * layerModel.f().i() - startFrame) / frameRate;
        }

        if (progressAnimation == null) {
            // Without a remap, the model's d() offset is subtracted from the incoming progress
            // instead.
            progress -= layerModel.d();
        }

        // Scaling by a() is skipped when a() is zero, which avoids dividing by zero, or when r()
        // equals a fixed string.
        if (layerModel.a() != 0.0f
                && !StringDecoder.decode(new byte[]{}, 182).equals(layerModel.r())) {
            progress /= layerModel.a();
        }

        for (int i = layers.size() - 1; i >= 0; i--) {
            layers.get(i).setProgress(progress);
        }
    }

    @Override
    public void resolveChildKeyPath(KeyPath keyPath, int index, List<KeyPath> matches, KeyPath currentPartialKeyPath) {
        // Passes the same index and partial path to every child in list order, all adding to the
        // shared matches list.
        for (int i = 0; i < layers.size(); i++) {
            layers.get(i).resolveKeyPath(keyPath, index, matches, currentPartialKeyPath);
        }
    }
}
