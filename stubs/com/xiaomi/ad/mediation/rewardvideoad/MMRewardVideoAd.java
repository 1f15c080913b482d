// Stand-in for the ad network's SDK, which needs the network's servers and is not part of this
// project: just what demo.miSDK calls. Ads are placeholders made on this device.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);
    }

    private final MMAdReward reward = new MMAdReward();
    private final boolean skipped;
    private final boolean showError;
    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd(boolean skipped, boolean showError) {
        this.skipped = skipped;
        this.showError = showError;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    // The video plays on after showAd returns: its end is reported later on the main looper.
    public void showAd(Activity activity) {
        if (showError) {
            listener.onAdError(this, new MMAdError(-1));
            return;
        }
        listener.onAdShown(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (skipped) {
                    listener.onAdVideoSkipped(MMRewardVideoAd.this);
                } else {
                    listener.onAdVideoComplete(MMRewardVideoAd.this);
                    listener.onAdReward(MMRewardVideoAd.this, reward);
                }
                listener.onAdClosed(MMRewardVideoAd.this);
            }
        });
    }
}
