// Stand-in for the Xiaomi ad SDK (MiMo): a loaded native (feed) ad. Its texts and images for the app to
// lay out, a plain media view, and registerView: clicks on the given views are ad clicks, then it is shown.
package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.StubAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MMFeedAd {
    /** Whether loaded ads have an icon image (a real ad may have none); only test code clears it. */
    public static boolean withIcon = true;
    private final String tagId;
    private final List<View> clickViews = new ArrayList<>();

    public interface FeedAdInteractionListener {
        void onAdClicked(MMFeedAd ad);

        void onAdShown(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    public interface FeedAdVideoListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onProgressUpdate(long playTime, long totalTime);

        void onVideoCompleted();

        void onVideoError(MMAdError error);

        void onVideoLoaded(int duration);
    }

    MMFeedAd(String tagId) {
        this.tagId = tagId;
    }

    /** The SDK's own ad mark; this one has none, the app shows its own. */
    public Bitmap getAdLogo() {
        return null;
    }

    public String getTitle() {
        return "Feed ad " + tagId;
    }

    public String getDescription() {
        return "";
    }

    public String getBrand() {
        return "MiMo";
    }

    public String getCTAText() {
        return "Open";
    }

    public MMAdImage getIcon() {
        return withIcon ? new MMAdImage("http://127.0.0.1/mimo/" + tagId + "/icon.png") : null;
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(new MMAdImage("http://127.0.0.1/mimo/" + tagId + "/image.png"));
    }

    public View getVideoView(Activity activity) {
        TextView view = new TextView(activity);
        view.setText(getTitle());
        return view;
    }

    public void registerView(Activity activity, ViewGroup container, ViewGroup adView, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams logoParams,
                             final FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        if (container == null) {
            listener.onAdError(this, new MMAdError(MMAdError.RENDER_ERROR, "no ad container"));
            return;
        }
        this.clickViews.addAll(clickViews);
        this.clickViews.addAll(creativeViews);
        for (View view : this.clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
        }
        StubAdView.post(() -> listener.onAdShown(this));
    }

    public void destroy() {
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews.clear();
    }
}
