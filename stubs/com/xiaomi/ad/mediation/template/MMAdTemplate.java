// Stand-in for the Xiaomi ad SDK (MiMo): template ad loader. A load answers one template ad.
package com.xiaomi.ad.mediation.template;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAdView;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
    private final String tagId;

    public interface TemplateAdListener {
        void onTemplateAdLoadError(MMAdError error);

        void onTemplateAdLoaded(List<MMTemplateAd> ads);
    }

    public MMAdTemplate(Activity activity, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        final MMAdError error = StubAdView.check(tagId);
        StubAdView.post(() -> {
            if (error != null) {
                listener.onTemplateAdLoadError(error);
            } else {
                // The single ad is built here from the tag id and config, with no request; the
                // real SDK fetches ads over the network.
                listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(config, "Template ad " + tagId)));
            }
        });
    }
}
