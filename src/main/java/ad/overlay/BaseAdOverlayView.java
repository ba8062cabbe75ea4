/*
 * Provides an abstract FrameLayout base for ad overlays that holds shared ad state and carries out
 * the attach and close steps of AdOverlay. The constructor takes the presenter from the feed
 * holder and runs initAd only when both exist. attachAd shows the ad through the subclass's showAd
 * once a presenter is present and the view has no parent. close goes through dismiss(1) for full
 * teardown. Subclasses supply loading, binding and layout.
 */
package ad.overlay;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ad.popup.core.AdConfig;
import ad.popup.core.AdRequest;
import ad.popup.core.feed.FeedAdHolder;
import ad.popup.core.feed.ViewIdBinder;
import ad.sdk.util.common.log.Logger;
import app.toast.ViewUtils;
import ad.support.text.codec.strings.StringDecoder;
import ad.support.text.codec.strings.StringDecoder2;

public abstract class BaseAdOverlayView extends FrameLayout implements AdOverlay {

    public boolean loaded;
    public Bitmap bitmap;
    public AdRequest adPresenter;
    public FeedAdHolder adInfo;
    public ViewIdBinder.AdData adData;
    public List<FeedAdHolder> mediaList;
    public List<AdRequest> itemList;
    /**
     * dismiss(1) notifies this listener and then sets it to null.
     */
    public CloseListener closeListener;
    /**
     * Cancelled and cleared at the start of every dismiss, whatever the reason.
     */
    public Animator animator;

    /**
     * Emptied by dismiss after removeAllViews and detach.
     */
    public List<View> childViews = new ArrayList<>();

    public abstract void initAd();

    public abstract void setAdResources(AdConfig entity);

    public abstract void setImageViewParams(Bitmap bitmap);

    public abstract void setMediaViewParams(View view);

    public abstract String getAdId();

    public abstract void bindAd(AdConfig entity, String variantId);

    public abstract boolean isAdReady();

    public abstract void setAdOptions(ViewIdBinder builder);

    public abstract void showAd(AdConfig entity);

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    /**
     * Cancels the animation and removes the views; a reason of 1 also notifies the
     * close listener and releases the ad objects.
     */
    public void dismiss(int dismissReason) {
        // Kept in its own try so that a failed cancel is logged and view removal still runs.
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 35), StringDecoder2.decode(new byte[]{}, 116), e);
        }

        // Kept in a separate try so that the later steps run even if detaching throws.
        try {
            this.removeAllViews();
            ViewUtils.detach(this);
            childViews.clear();
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 242), e);
        }

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }

        // Only reason 1, which close uses, notifies the listener and releases the ad objects. Any
        // other value just stops the animation and removes the views, leaving the listener,
        // presenter and holder in place.
        if (dismissReason == 1) {
            try {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                if (adPresenter != null) {
                    // A presenter not yet released is started. A released one instead gets SHOW,
                    // CLOSE and CHILD events reported with its context. Both paths then call
                    // release.
                    if (adPresenter.getStatus() != AdRequest.STATE_RELEASED) {
                        adPresenter.start();
                    } else {
                        AdRequest.report(adPresenter.resolve(StringDecoder2.decode(new byte[]{}, 158)), AdRequest.PopupEvent.SHOW, adPresenter.getContext());
                        AdRequest.report(adPresenter.resolve(StringDecoder2.decode(new byte[]{}, 51)), AdRequest.PopupEvent.CLOSE, adPresenter.getContext());
                        AdRequest.report(adPresenter.resolve(StringDecoder.decode(new byte[]{}, 136)), AdRequest.PopupEvent.CHILD, adPresenter.getContext());
                    }

                    adPresenter.release();
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 211), e);
            }

            // Kept in a separate try so that the holder is still closed if the listener or
            // presenter step threw.
            try {
                if (adInfo != null) {
                    adInfo.close();
                    adInfo = null;
                }

                // Dropping these references makes a repeated dismiss(1) skip notifying and
                // releasing.
                closeListener = null;
                adData = null;
                adPresenter = null;
            } catch (Exception e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 228), e);
            }
        }
    }

    @Override
    public void attachAd(AdConfig entity) {
        // Without a presenter nothing is shown and only a warning is logged.
        if (adPresenter == null) {
            Logger.warn(StringDecoder2.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 71));
        } else if (this.getParent() != null) {
            Logger.warn(StringDecoder2.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 7) + this);
            adPresenter.fail(StringDecoder.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 118), "", "");
        } else {
            showAd(entity);
        }
    }

    @Override
    public void close() {
        dismiss(1);
    }

    /**
     * Does nothing by default.
     */
    @Override
    public void onClick() {}

    public BaseAdOverlayView(@NonNull Context context, FeedAdHolder nativeAd) {
        this(context, null, nativeAd);
    }

    public BaseAdOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, FeedAdHolder nativeAd) {
        this(context, attrs, 0, nativeAd);
    }

    /**
     * Every constructor chains here. initAd runs only when the holder and its presenter are both
     * non-null, so adPresenter is set whenever initAd runs. Otherwise adPresenter stays null and
     * attachAd only warns.
     */
    public BaseAdOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, FeedAdHolder nativeAd) {
        super(context, attrs, defStyleAttr);

        adInfo = nativeAd;
        if (nativeAd != null && nativeAd.getPresenter() != null) {
            adPresenter = nativeAd.getPresenter();
            this.initAd();
        }

    }

}
