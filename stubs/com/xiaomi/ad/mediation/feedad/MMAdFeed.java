// Stand-in for the ad network's SDK, which needs the network's servers and is not part of this
// project: just what demo.miSDK calls. Ads are placeholders made on this device.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.ArrayList;
import java.util.List;

public class MMAdFeed {
    // The next answer, set by tests alone; each is used once. By default a load gives placeholders.
    public static MMAdError nextLoadError;
    public static boolean nextNoAd;
    public static boolean nextWithoutImage;
    public static boolean nextWithoutCTAText;

    private final String tagId;

    public MMAdFeed(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }

    public void load(MMAdConfig config, final FeedAdListener listener) {
        final MMAdError error = nextLoadError;
        final List<MMFeedAd> ads = new ArrayList<MMFeedAd>();
        if (!nextNoAd) {
            for (int i = 1; i <= config.adCount; i++) {
                List<MMAdImage> images = new ArrayList<MMAdImage>();
                if (!nextWithoutImage) {
                    images.add(new MMAdImage("android.resource://android/" + android.R.drawable.star_big_on));
                }
                ads.add(new MMFeedAd("示例广告 " + tagId + " #" + i, "广告",
                        nextWithoutCTAText ? "" : "立即下载", images));
            }
        }
        nextLoadError = null;
        nextNoAd = nextWithoutImage = nextWithoutCTAText = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) listener.onFeedAdLoadError(error);
                else listener.onFeedAdLoaded(ads);
            }
        });
    }
}
