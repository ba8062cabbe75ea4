/*
 * Holds a loaded holder ad's SDK object, texts, images and views, and routes everything that
 * happens to it through the AdRequest it was built with. The popup config is not a copy:
 * getConfig, putParam, getInt and the template, position, type and layout readers all work on that
 * request's params map, so a write here is seen by the request and the other way round.
 * getListener hands out a new VideoListener whose callbacks each become one tell on the request.
 * close lets go of the ad, views and render listeners but leaves the request as it is.
 */
package ad.popup.core.feed;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import ad.popup.core.AdRequest;

/**
 * A loaded holder ad (feed, template): the SDK's ad object, its texts, images and views, the request it
 * belongs to (the presenter), and its popup config, read from the request's parameters.
 */
public class FeedAdHolder extends BaseAdHolder {
    /**
     * Keys into the request's params map; the readers below go through resolve, so an absent key
     * reads as "" rather than null.
     */
    public static final String KEY_TEMPLATE = "template";
    public static final String KEY_POSITION = "position";
    public static final String KEY_AD_TYPE = "ad_type";
    public static final String KEY_LAYOUT_TYPE = "layout_type";

    /** Video progress of the ad, told to the game. */
    public interface VideoListener {
        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onVideoAdError(int code, String message);

        void onVideoLoad();
    }

    /**
     * Set once in the constructor and never replaced; every config read and every report goes
     * through it, so a holder built with a null request throws NullPointerException on any of
     * them.
     */
    public final AdRequest presenter;
    public Object ad;
    public Bitmap logo;
    public String ctaText;
    public String title;
    public String description;
    public String iconUrl;
    public String actionText;
    public String tag;
    public String videoUrl;
    /**
     * Starts as an empty list, so getImages returns null only after setImages(null).
     */
    public List<String> images = new ArrayList<>();
    public View video;
    public ViewGroup container;

    /**
     * The application is not kept; only the request is stored.
     */
    public FeedAdHolder(Application application, AdRequest request) {
        presenter = request;
    }

    public AdRequest getPresenter() {
        return presenter;
    }

    public void setAd(Object ad) {
        this.ad = ad;
    }

    public Object getAd() {
        return ad;
    }

    public Object getFeedAd() {
        return ad;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public Bitmap getLogo() {
        return logo;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getImages() {
        return images;
    }

    public void setVideoView(View video) {
        this.video = video;
    }

    public View getVideo() {
        return video;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /** The ad brings its own layout: its views go into this container. */
    public void attachTo(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Each call builds a new listener, and all of them report through the same presenter. Every
     * callback sends one fixed text except the error one, which joins code and message with
     * spaces: code 3 and message "timeout" give "video error 3 timeout", and a null message gives
     * "video error 3 null".
     */
    public VideoListener getListener() {
        return new VideoListener() {
            @Override
            public void onVideoAdStartPlay() {
                presenter.tell("video start");
            }

            @Override
            public void onVideoAdPaused() {
                presenter.tell("video paused");
            }

            @Override
            public void onVideoAdContinuePlay() {
                presenter.tell("video resumed");
            }

            @Override
            public void onVideoAdComplete() {
                presenter.tell("video complete");
            }

            @Override
            public void onVideoAdError(int code, String message) {
                presenter.tell("video error " + code + " " + message);
            }

            @Override
            public void onVideoLoad() {
                presenter.tell("video loaded");
            }
        };
    }

    /**
     * Unlike the readers below, this gives null, not "", for a key that is not set.
     */
    public String getConfig(String key) {
        return presenter.params.get(key);
    }

    /**
     * Writes into the request's own map, so the value also shows in its getPayload and its
     * resolve.
     */
    public void putParam(String key, String value) {
        presenter.params.put(key, value);
    }

    /** A number of the popup config, 0 when it is not one. */
    public int getInt(String key) {
        try {
            // Integer.parseInt throws NumberFormatException for null as well, so an unset key
            // gives 0 just like a non-number: "12" gives 12, "12px" or "" gives 0.
            return Integer.parseInt(getConfig(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getTemplate() {
        return presenter.resolve(KEY_TEMPLATE);
    }

    public String getCurrentTemplateKey() {
        return getTemplate();
    }

    public String getPosition() {
        return presenter.resolve(KEY_POSITION);
    }

    public String getAdType() {
        return presenter.resolve(KEY_AD_TYPE);
    }

    public String getLayoutType() {
        return presenter.resolve(KEY_LAYOUT_TYPE);
    }

    public void reportError(String step, String reason, String code, String message) {
        presenter.reportError(step, reason, code, message);
    }

    /** The popup is closed: the holder lets go of its ad and views. */
    public void close() {
        // Texts, images, logo and URLs stay set; only the ad object, the views and the listeners
        // are dropped.
        ad = null;
        video = null;
        container = null;
        renderListener = null;
        groupRenderListener = null;
    }
}
