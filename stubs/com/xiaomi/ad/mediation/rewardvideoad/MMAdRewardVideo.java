// Stand-in for the Xiaomi ad SDK (MiMo): reward video ad loader. A load answers one ad.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAdView;

public class MMAdRewardVideo {
    private final String tagId;

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }

    public MMAdRewardVideo(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void load(final MMAdConfig config, final RewardVideoAdListener listener) {
        final MMAdError error = StubAdView.check(tagId);
        StubAdView.post(() -> {
            if (error != null) {
                listener.onRewardVideoAdLoadError(error);
            } else {
                // The ad and its reward are built here from the tag id and config, with no
                // request; the real SDK fetches ads over the network.
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd("Reward video ad " + tagId,
                        new MMAdReward(config.rewardName, config.rewardCount)));
            }
        });
    }
}
