// Stand-in for the ad network's SDK, which needs the network's servers and is not part of this
// project: just what demo.miSDK calls. Ads are placeholders made on this device.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.ArrayList;
import java.util.List;

public class MMFeedAd {
    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    public interface FeedAdAppDownLoadListener {
        void onIdle(MMFeedAd ad);

        void onDownloadFailed(MMFeedAd ad);

        void onDownLoadFinished(MMFeedAd ad);

        void onDownLoadProgress(MMFeedAd ad, int progress);

        void onDownloadPause(MMFeedAd ad);

        void onInstalled(MMFeedAd ad);
    }

    private final String description;
    private final String brand;
    private final String ctaText;
    private final List<MMAdImage> images;
    private final List<View> registered = new ArrayList<View>();

    MMFeedAd(String description, String brand, String ctaText, List<MMAdImage> images) {
        this.description = description;
        this.brand = brand;
        this.ctaText = ctaText;
        this.images = images;
    }

    public String getDescription() {
        return description;
    }

    public String getBrand() {
        return brand;
    }

    public String getCTAText() {
        return ctaText;
    }

    // 1: one large image, the only pattern the placeholder ads have
    public int getPatternType() {
        return 1;
    }

    public List<MMAdImage> getImageList() {
        return images;
    }

    public void setDownLoadListener(FeedAdAppDownLoadListener listener) {
        listener.onIdle(this);
    }

    public void registerView(Context context, ViewGroup container, View adView, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams logoParams,
                             final FeedAdInteractionListener listener, Object videoListener) {
        for (View view : clickViews) {
            registered.add(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(MMFeedAd.this);
                }
            });
        }
        listener.onAdShown(this);
    }

    public void destroy() {
        for (View view : registered) view.setOnClickListener(null);
        registered.clear();
    }
}
