// Stand-in for the ad network's SDK, which needs the network's servers and is not part of this
// project: just what demo.miSDK calls. Ads are placeholders made on this device.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    // The next answer, set by tests alone; each is used once. By default a load gives a placeholder
    // video that plays to its reward.
    public static MMAdError nextLoadError;
    public static boolean nextNoAd;
    public static boolean nextSkipped;
    public static boolean nextShowError;

    public MMAdRewardVideo(Context context, String tagId) {
    }

    public void onCreate() {
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        final MMAdError error = nextLoadError;
        final MMRewardVideoAd ad = nextNoAd ? null : new MMRewardVideoAd(nextSkipped, nextShowError);
        nextLoadError = null;
        nextNoAd = nextSkipped = nextShowError = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) listener.onRewardVideoAdLoadError(error);
                else listener.onRewardVideoAdLoaded(ad);
            }
        });
    }
}
