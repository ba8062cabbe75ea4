// Stand-in for the Xiaomi ad SDK (MiMo): a loaded reward video, shown in a dialog over the activity.
// Closing it after watching gives the reward; skipping closes it without.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StubAdView;

public class MMRewardVideoAd {
    private final String title;
    private final MMAdReward reward;
    private RewardVideoAdInteractionListener listener;
    private Dialog dialog;

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    MMRewardVideoAd(String title, MMAdReward reward) {
        this.title = title;
        this.reward = reward;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            listener.onAdError(this, new MMAdError(MMAdError.RENDER_ERROR, "no activity"));
            return;
        }
        LinearLayout view = StubAdView.create(activity, title, () -> listener.onAdClicked(this), "Close", () -> {
            listener.onAdVideoComplete(this);
            listener.onAdReward(this, reward);
            close();
        });
        StubAdView.addControl(view, "Skip", () -> {
            listener.onAdVideoSkipped(this);
            close();
        });
        dialog = StubAdView.dialog(activity, view);
        listener.onAdShown(this);
    }

    private void close() {
        dialog.dismiss();
        listener.onAdClosed(this);
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
