/*
 * Builds and lays out a card-style ad view on top of BaseMediaView, driven by the ad description
 * in adInfo. initViews reads the template and either builds a white FrameLayout holding only a
 * RatioFrameLayout, or inflates a layout resource and looks up its card, icon, sound, click-area,
 * badge and close views; it then wires listeners and adds the root centered. renderLayout depends
 * on currentTemplate and the views from initViews. It sizes this view and the card from screen
 * size, position, ad type and numeric config values, and returns false after reporting an error
 * when it cannot finish. setMediaViewParams and setImageViewParams put the media or a bitmap into
 * the ratio container, while renderLayout and onClick both size the close button through
 * setMiColseClick.
 */
package app.ad.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.jh.ljzw.mi.R;
import com.norvovo.RatioFrameLayout;

import app.config.NoticeConfig;
import app.tracking.internal.sdk.config.AppContextHolder;
import app.asset.crypto.ScreenUtils;
import app.ad.common.core.settings.Logger;
import app.asset.crypto.Size;
import app.toast.DensityUtil;
import app.toast.ViewUtils;
import ad.popup.core.feed.FeedAdHolder;
import ad.popup.core.feed.ViewIdBinder;
import ad.overlay.BaseMediaView;
import app.config.remote.WidthLayoutHelper;
import app.common.app.core.core.StringDecoder;
import app.common.app.core.core.StringDecoder2;

/**
 * 卡片广告视图
 */
public class MediaCardView extends BaseMediaView {

    /**
     * Receives the media view or bitmap; created directly for the plain template, otherwise looked
     * up in the inflated layout.
     */
    public RatioFrameLayout videoView;
    public ViewGroup rootView;
    /**
     * Set from adInfo in initViews; renderLayout's last branch overwrites it, and onClick compares
     * against the current value.
     */
    public String currentTemplate;
    /**
     * This and the image views below are assigned only in the inflated branch of initViews, so
     * they stay null for the plain template.
     */
    public RelativeLayout cardLayout;
    public ImageView adIcon;
    public ImageView soundButton;
    public ImageView closeView;
    public ImageView clickArea;
    public ImageView badgeView;
    /**
     * Used as the tag for every Logger call in this class.
     */
    public String adId = StringDecoder.decode(new byte[] {}, 24);

    public MediaCardView(@NonNull Context context, FeedAdHolder config) {
        super(context, config);
    }


    @Override
    public String getTemplateName() {
        return adInfo.getTemplate();
    }


    @Override
    public boolean renderLayout() {

        // Screen size from the application context; its width and height bound the card's size and
        // position below.
        Size bean = ScreenUtils.getScreenSize(AppContextHolder.getInstance().getApplication());
        FrameLayout.LayoutParams layoutParams;
        // For these two positions the view wraps its content in both directions, otherwise it
        // fills the parent's width; later branches may change or replace these params.
        if (adInfo.getPosition().equalsIgnoreCase(StringDecoder2.decode(new byte[] {}, 239)) ||
                adInfo
                        .getPosition().equalsIgnoreCase(StringDecoder2.decode(new byte[] {}, 217))) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Logger.logInfo(adId,
                StringDecoder.decode(new byte[] {}, 212) + adInfo.getCurrentTemplateKey());
        try {
            // A missing or non-numeric config value makes parseInt throw NumberFormatException,
            // which the catch block turns into an error report and a false result.
            int width = Integer.parseInt(adInfo.getConfig(StringDecoder2.decode(new byte[] {}, 100)));
            int height = Integer.parseInt(adInfo.getConfig(StringDecoder2.decode(new byte[] {}, 4)));
            int left = Integer.parseInt(adInfo.getConfig(StringDecoder.decode(new byte[] {}, 151)));
            int top = Integer.parseInt(adInfo.getConfig(StringDecoder.decode(new byte[] {}, 191)));
            // Lowercased so the ad-type comparisons below ignore case; an empty string stands in
            // when the type is absent.
            String adType = !TextUtils.isEmpty(adInfo.getAdType()) ? adInfo.getAdType().toLowerCase() : "";
            // initViews must have run first; a null template throws here and ends in the catch
            // block.
            if (currentTemplate.equals(StringDecoder.decode(new byte[] {}, 224))) {

                int padding = DensityUtil.dpToPx(getContext(), 10);
                Logger.logInfo(StringDecoder.decode(new byte[] {}, 77),
                        StringDecoder.decode(new byte[] {}, 213)
                                + (adInfo.getPosition()));
                // For these positions the card is centered at its own height; for any other
                // position it fills the parent's height over a background colour parsed from a
                // string, and an unparsable colour throws into the catch block.
                if (adInfo.getPosition().equalsIgnoreCase(StringDecoder2.decode(new byte[] {}, 157)) ||
                        adInfo.getPosition().equalsIgnoreCase(StringDecoder2.decode(new byte[] {}, 116))) {
                    layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER;
                } else {
                    this.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[] {}, 211)));
                    layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                }
                if (TextUtils.equals(adType, StringDecoder.decode(new byte[] {}, 130))) {
                    ViewGroup.LayoutParams waLp = cardLayout.getLayoutParams();
                    // Makes the card a square whose side is the screen width.
                    waLp.width = waLp.height = bean.getWidth();
                    cardLayout.setLayoutParams(waLp);
                }
                String layoutType = adInfo.getLayoutType();
                // Orientation comes from the current activity's resources, not from this view's
                // context.
                int orientation = AppContextHolder.getInstance().getActivity().getResources().getConfiguration().orientation;

                // In landscape the card gets 3/4 of the screen width and a 4:3 aspect; for
                // example, a 1920 px wide screen gives 1440 x 1080.
                if (TextUtils.equals(adType, StringDecoder2.decode(new byte[] {}, 3)) &&
                        layoutType.contains(StringDecoder.decode(new byte[] {}, 30)) &&
                        orientation
                                == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams waLp = cardLayout.getLayoutParams();
                    waLp.width = bean.getWidth() * 3 / 4;
                    waLp.height = waLp.width * 3 / 4;
                    cardLayout.setLayoutParams(waLp);
                }
                // Framed card variant: 10 dp padding and a drawable background; dialog orientation
                // 0 shows the sound button, otherwise another view in the layout and the icon.
                if (TextUtils.equals(adType, StringDecoder.decode(new byte[] {}, 90)) ||
                        TextUtils.equals(adType, StringDecoder.decode(new byte[] {}, 254)) ||
                        TextUtils.equals(adType, StringDecoder.decode(new byte[] {}, 59))
                ) {
                    cardLayout.setPadding(padding, padding, padding, padding);
                    cardLayout.setBackgroundResource(R.drawable.hxp);
                    if (NoticeConfig.getInstance().getDialogOrientation() == 0) {
                        soundButton.setVisibility(VISIBLE);

                    } else {
                        rootView.findViewById(R.id.vpu).setVisibility(
                                View.VISIBLE);
                        adIcon.setVisibility(View.VISIBLE);

                    }
                }

                if (TextUtils.equals(adType, StringDecoder.decode(new byte[] {}, 160))) {
                    // A value above zero reveals the click area, badge and close view and sizes
                    // the close button clamped into 10..20 dp: 5 gives 10, 15 stays 15, 30 gives
                    // 20; zero or less leaves them as they were.
                    int adCloseReactionDelaySeconds = adInfo.getInt(StringDecoder.decode(new byte[] {}, 125));
                    Logger.logEvent(adId,
                            StringDecoder2.decode(new byte[] {}, 108) + adCloseReactionDelaySeconds);
                    if (adCloseReactionDelaySeconds > 0) {
                        clickArea.setVisibility(View.VISIBLE);
                        badgeView.setVisibility(View.VISIBLE);
                        closeView.setVisibility(View.VISIBLE);
                        setMiColseClick(
                                adCloseReactionDelaySeconds >= 20 ? 20 : adCloseReactionDelaySeconds < 10 ? 10 : adCloseReactionDelaySeconds);
                    }
                }
            } else if (currentTemplate.equals(StringDecoder2.decode(new byte[] {}, 8))) {
                // Replaces the position-based params with full-width, centered ones.
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;

            } else {
                // Every other template lands here and rewrites currentTemplate, so onClick's
                // template check later sees this new value.
                currentTemplate = StringDecoder.decode(new byte[] {}, 23);
                // A top offset below the screen bottom fails the render without applying params.
                // If only the card's bottom overflows, height is trimmed and the card centered
                // horizontally, ignoring the configured left: screen 1080 x 1920, top 1500, size
                // 800 x 600 gives height 420 and left 140.
                if (top > bean.getHeight()) {
                    adInfo.reportError(StringDecoder.decode(new byte[] {}, 206),
                            StringDecoder.decode(new byte[] {}, 206),
                            "", "");
                    return false;
                } else if (height + top > bean.getHeight()) {
                    height = bean.getHeight() - top;
                    left = (bean.getWidth() - width) / 2;
                }
                // For this ad type, a width under 240 dp is replaced by a 240 dp square.
                if (TextUtils.equals(adType, StringDecoder.decode(new byte[] {}, 89)) && width < DensityUtil.dpToPx(
                        AppContextHolder.getInstance().getContext(), 240)) {
                    width = height = DensityUtil.dpToPx(
                            AppContextHolder.getInstance().getContext(), 240);
                }
                layoutParams.width = width;
                layoutParams.height = height;
                layoutParams.topMargin = top;
                layoutParams.leftMargin = left;
                if (TextUtils.equals(adType, StringDecoder2.decode(new byte[] {}, 173))) {
                    FrameLayout.LayoutParams brothParams = (FrameLayout.LayoutParams) this
                            .rootView.getLayoutParams();
                    // Height becomes 90% of width on both this view and rootView; a width of 600
                    // gives 540.
                    layoutParams.height = brothParams.height = (int) (0.9 * width);
                    rootView.setLayoutParams(brothParams);
                }
                // Writes the final geometry back into adInfo as strings, after the trimming and
                // minimum-size rules above.
                adInfo.putParam(StringDecoder2.decode(new byte[] {}, 195), width + "");
                adInfo.putParam(StringDecoder.decode(new byte[] {}, 35), height + "");
                adInfo.putParam(StringDecoder2.decode(new byte[] {}, 155), left + "");
                adInfo.putParam(StringDecoder2.decode(new byte[] {}, 116), top + "");
                // Lighter framed variant with 5 dp padding and the sound button shown.
                if (TextUtils.equals(adType, StringDecoder2.decode(new byte[] {}, 204)) ||
                        TextUtils.equals(adType, StringDecoder2.decode(new byte[] {}, 242))) {
                    int padding = DensityUtil.dpToPx(getContext(), 5);
                    cardLayout.setPadding(padding, padding, padding, padding);
                    cardLayout.setBackgroundResource(R.drawable.hxp);
                    soundButton.setVisibility(VISIBLE);
                }
                ViewGroup.LayoutParams params = videoView.getLayoutParams();
                // In portrait the ratio container is forced to ratio 1.0 and orientation 0; in
                // landscape only its width is set.
                if (!ViewUtils.isLandscape(AppContextHolder.getInstance().getActivity())) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    videoView.setRatio(1.0f);
                    videoView.setScreenOrientation(0);
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                videoView.setLayoutParams(params);
            }
            // Applied only when every branch above succeeds; an exception or the early return
            // leaves the previous params in place.
            setLayoutParams(layoutParams);
        } catch (Exception e) {
            // Any exception in the block, parsing included, is reported to adInfo and logged with
            // the template key, and the method returns false.
            adInfo.reportError(StringDecoder2.decode(new byte[] {}, 125),
                    StringDecoder.decode(new byte[] {}, 231), "", "");
            Logger.logError(adId,
                    StringDecoder2.decode(new byte[] {}, 88)
                            + adInfo.getCurrentTemplateKey() + StringDecoder.decode(new byte[] {}, 186), e);
            return false;
        }
        return true;
    }

    @Override
    public void initViews() {
        currentTemplate = adInfo.getTemplate();
        FrameLayout.LayoutParams layoutParams;
        if (TextUtils
                .equals(currentTemplate,
                        StringDecoder.decode(new byte[] {}, 17))) {

            // Plain template: a bare container without card, icon or close views.
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);
            videoView = new RatioFrameLayout(getContext());
            rootView.addView(videoView);
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Inflated with a null parent, so the root's params come from addView below; only this
            // branch registers cardLayout in mediaViews.
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.r9g, null);
            cardLayout = rootView.findViewById(R.id.mmv);
            videoView = rootView.findViewById(R.id.xjz);
            adIcon = rootView.findViewById(R.id.rea);
            soundButton = rootView.findViewById(R.id.jtu);
            clickArea = rootView.findViewById(R.id.jz9);
            badgeView = rootView.findViewById(R.id.k1_);
            closeView = rootView.findViewById(R.id.neq);
            mediaViews.add(cardLayout);
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Binds the media container id inside rootView and stores the binder in the inherited
        // layoutBinder field.
        ViewIdBinder.LayoutBinder layoutBinder = new ViewIdBinder.LayoutBinder(rootView);
        layoutBinder.bindView(R.id.xjz);
        this.layoutBinder = layoutBinder;

        bindClickListeners();
        // videoView is registered in mediaViews for both templates, after any cardLayout entry.
        mediaViews.add(videoView);
        layoutParams.gravity = Gravity.CENTER;
        addView(rootView, layoutParams);
    }

    /**
     * 绑定点击事件
     */
    public final void bindClickListeners() {
        // The null checks are needed because the plain template never assigns these views; the
        // icon and sound button both only reset state.
        if (adIcon != null) {
            adIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetState();
                }
            });
        }
        if (soundButton != null) {
            soundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetState();
                }
            });
        }

        if (clickArea != null) {
            // Returning true consumes every touch on the click area, so it never reaches views
            // beneath it; each event, not just each tap, is logged.
            clickArea.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Logger.logEvent(adId,
                            StringDecoder2.decode(new byte[] {}, 85));
                    return true;
                }
            });
        }

        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close button logs an event before resetting state.
                    Logger.logEvent(adId,
                            StringDecoder2.decode(new byte[] {}, 78));
                    resetState();
                }
            });
        }
        // Setting an empty listener makes this view clickable and consumes its clicks without any
        // action here.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void resetState() {
        super.resetState();
    }

    @Override
    public void setMediaViewParams(View view) {
        // The media view is centered at its own size inside the ratio container, and the width
        // helper runs only after it is attached.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        videoView.addView(view, params);
        WidthLayoutHelper.applyWidthOnLayout(view);
    }

    @Override
    public void onClick() {
        // The close button is enlarged to 20 dp only when both the lowercased ad type and the
        // current template match; with no ad type the empty string is compared.
        if (TextUtils.equals(!TextUtils.isEmpty(adInfo.getAdType()) ? adInfo.getAdType().toLowerCase() : "",
                StringDecoder.decode(new byte[] {}, 159)) &&
                StringDecoder2.decode(new byte[] {}, 199).equals(currentTemplate)) {
            Logger.logEvent(adId,
                    StringDecoder.decode(new byte[] {}, 19));
            setMiColseClick(20);
        }
    }

    /**
     * distance is in dp; closeView must already be assigned. Calls from renderLayout pass at least
     * 10, so there the margin branch runs only at exactly 10.
     */
    private void setMiColseClick(float distance) {
        if (distance <= 10) {
            // Copies the current params into new RelativeLayout params and sets 22 px margins, as
            // setMargins takes pixels.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    this.closeView.getLayoutParams());
            layoutParams.setMargins(22, 22, 0, 0);
            this.closeView.setLayoutParams(layoutParams);
        }
        // Width and height are changed in place on the params, so the explicit requestLayout call
        // is what triggers the relayout.
        this.closeView.getLayoutParams().width = DensityUtil.dpToPx(AppContextHolder.getInstance().getApplication(), distance);
        this.closeView.getLayoutParams().height = DensityUtil.dpToPx(AppContextHolder.getInstance().getApplication(), distance);
        this.closeView.requestLayout();
    }

    @Override
    public void setImageViewParams(Bitmap viewBitmap) {
        // Each call adds another fit-center ImageView at full width and wrapped height, centered
        // in the ratio container; earlier children are not removed.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(viewBitmap);
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoParams.gravity = Gravity.CENTER;
        videoView.addView(imageView, videoParams);
    }
}
