// Stand-in for the Xiaomi ad SDK (MiMo): native (feed) ad loader. A load answers one feed ad.
package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAdView;

import java.util.Collections;
import java.util.List;

public class MMAdFeed {
    private final String tagId;

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }

    public MMAdFeed(Activity activity, String tagId) {
        this.tagId = tagId;
    }

    public void load(MMAdConfig config, final FeedAdListener listener) {
        final MMAdError error = StubAdView.check(tagId);
        StubAdView.post(() -> {
            if (error != null) {
                listener.onFeedAdLoadError(error);
            } else {
                listener.onFeedAdLoaded(Collections.singletonList(new MMFeedAd(tagId)));
            }
        });
    }
}
