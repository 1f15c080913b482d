/*
 * Shows a single native feed ad from the Xiaomi mediation SDK as an overlay on top of the main
 * activity. showNative inflates the overlay on its first call, picks the next ad unit id in
 * rotation and loads one ad. mFeedAdListener stores the ad in mFeedAd and hands it to setNative,
 * which registers the views, fills in text and image, and reveals a close button after a delay.
 * closeNative destroys the ad, cancels that pending reveal and hides the overlay. Timing and
 * close-count settings, and the counters the close buttons update, live in static fields of
 * JSBridge.
 */
package demo.miSDK;

import android.arch.lifecycle.MutableLiveData;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cszs.mlbbb.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import demo.JSBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeInterstitialAD {
    private static final String TAG = "NativeInterstitialAD";
    private static NativeInterstitialAD _instance;
    /**
     * Ad unit ids that showNative uses in turn; index chooses the next one.
     */
    private List<String> idList = Arrays.asList(
            "YOUR_NATIVE_AD_UNIT_ID",
            "YOUR_NATIVE_AD_UNIT_ID"
    );
    private static int count = 3;
    /**
     * Starts at 1, so with two ids the first showNative uses idList.get(1) and raises index to 2.
     * The next call wraps it to 0 and uses idList.get(0).
     */
    private static int index = 1;
    private static String id = "";
    private MMAdFeed mmAdFeed;
    /**
     * Holds the ad currently on screen, so that a later load or closeNative can destroy it.
     */
    private MutableLiveData<MMFeedAd> mFeedAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mFeedAdError = new MutableLiveData<>();
    private View feedNativeContent;
    private ViewGroup feedWudianNativeContainer;
    /**
     * Makes showNative call initContent only once; each further call would add another copy of the
     * overlay to the activity.
     */
    private boolean isInit = false;
    /**
     * Bound to the main looper so the delayed close-button reveal runs on the UI thread, and
     * closeNative's removeCallbacksAndMessages(null) can cancel it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Created on the first call; the same instance, with its loaded ad and views, serves every
     * later show and close.
     */
    public static NativeInterstitialAD getInstance() {
        if (_instance == null) {
            _instance = new NativeInterstitialAD();
        }
        return _instance;
    }


    public void initContent() {
        LayoutInflater inflater = JSBridge.mMainActivity.getLayoutInflater();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the layout params added at the next step set its size:
        // full width, height of its content.
        feedNativeContent = inflater.inflate(R.layout.feed_native_interstitial_ad, null);
        feedWudianNativeContainer = feedNativeContent.findViewById(R.id.feed_native_ad_2);
        JSBridge.mMainActivity.addContentView(feedNativeContent, layoutParams);
        // Kept hidden until an ad has loaded; setNative makes it visible.
        feedNativeContent.setVisibility(View.INVISIBLE);
    }


    public void showNative() {
        if (!isInit) {
            isInit = true;
            initContent();
        }
        // Rotate through the configured ad unit ids
        if (index >= idList.size()) {
            index = 0;
        }
        id = idList.get(index);
        // A new MMAdFeed is built for every request, and onCreate runs on it before load.
        mmAdFeed = new MMAdFeed(JSBridge.mMainActivity, id);
        mmAdFeed.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        // Asks for one ad with 240 by 240 images; onFeedAdLoaded uses only the first entry of the
        // list.
        adConfig.adCount = 1;
        mmAdFeed.load(adConfig, mFeedAdListener);
        // Advanced after the id is read and whether or not the load later succeeds, so a failed id
        // is not retried on the next call.
        index++;
    }


    private MMAdFeed.FeedAdListener mFeedAdListener = new MMAdFeed.FeedAdListener() {
        @Override
        public void onFeedAdLoaded(List<MMFeedAd> ads) {
            Log.i(TAG, "广告-自渲染原生-加载成功 " + ads);
            // A null or empty list is handled like a load error: error -100 is recorded and the
            // overlay is hidden.
            if (ads == null || ads.size() == 0) {
                mFeedAdError.setValue(new MMAdError(-100));
                closeNative();
                return;
            }
            // The previous ad is destroyed before it is replaced, so only one ad stays registered
            // at a time.
            if (mFeedAd.getValue() != null) mFeedAd.getValue().destroy();
            mFeedAd.setValue(ads.get(0));
            mFeedAd.getValue().setDownLoadListener(mFeedAdAppDownLoadListener);
            setNative(mFeedAd.getValue());
        }

        @Override
        public void onFeedAdLoadError(MMAdError error) {
            mFeedAdError.setValue(error);
            Log.i(TAG, "广告-自渲染原生-加载失败 " + error);
            closeNative();
        }
    };

    private MMFeedAd.FeedAdAppDownLoadListener mFeedAdAppDownLoadListener = new MMFeedAd.FeedAdAppDownLoadListener() {
        @Override
        public void onIdle(MMFeedAd feedAd) {
        }

        @Override
        public void onDownLoadProgress(MMFeedAd feedAd, int percent) {
        }

        @Override
        public void onDownLoadFinished(MMFeedAd feedAd) {
        }

        @Override
        public void onDownloadFailed(MMFeedAd feedAd) {
        }

        @Override
        public void onDownloadPause(MMFeedAd feedAd) {
        }

        @Override
        public void onInstalled(MMFeedAd feedAd) {
        }
    };


    public void setNative(MMFeedAd feedAd) {
        List<View> clickviews = new ArrayList<>();
        clickviews.add(feedNativeContent);
        List<View> cta = new ArrayList<>();
        FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(0, 0);
        feedNativeContent.setVisibility(View.VISIBLE);
        feedWudianNativeContainer.setVisibility(View.VISIBLE);
        feedWudianNativeContainer.findViewById(R.id.view_large_image_2).setVisibility(View.VISIBLE);
        // The whole overlay is the click area and no call-to-action views are given; any click
        // closes the overlay. registerView reads mFeedAd, while the text and image below come from
        // the argument, which onFeedAdLoaded passes as the ad it has just stored.
        mFeedAd.getValue().registerView(JSBridge.mMainActivity, feedWudianNativeContainer, feedNativeContent,
                clickviews, cta, logoLayoutParams, new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFeedAd feedAd) {
                        Log.d(TAG, "自渲染广告展示成功");
                    }

                    @Override
                    public void onAdError(MMFeedAd feedAd, MMAdError error) {
                        Log.d(TAG, "自渲染广告错误：" + error.errorCode + error.errorMessage);
                    }

                    @Override
                    public void onAdClicked(MMFeedAd feedAd) {
                        Log.d(TAG, "自渲染广告被点击");
                        closeNative();
                    }

                }, null);
        // Both close buttons are hidden first, so a button revealed for the previous ad does not
        // appear at once. One of them is revealed after JSBridge.zs_jump_time milliseconds.
        feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_2).setVisibility(View.INVISIBLE);
        feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_3).setVisibility(View.INVISIBLE);
        // After the delay, show the alternate close button once the configured close count is reached
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With no close-count setting, the normal close button mini_2 is always the one
                // revealed.
                if (JSBridge.zs_native_close_num == null || JSBridge.zs_native_close_num.length() <= 0) {
                    feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_2).setVisibility(View.VISIBLE);
                } else {
                    int num = JSBridge.getCloseNum();
                    if (num > 0) {
                        // For example, if getCloseNum returns 3 and adCloseNum is also 3, adIndex
                        // is incremented and mini_3 is shown. Any other count, or a count of zero
                        // or less, shows mini_2.
                        if (num == JSBridge.adCloseNum) {
                            JSBridge.adIndex++;
                            feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_3).setVisibility(View.VISIBLE);
                        } else {
                            feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_2).setVisibility(View.VISIBLE);
                        }
                    } else {
                        feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_2).setVisibility(View.VISIBLE);
                    }
                }
            }
        }, JSBridge.zs_jump_time);

        // A click on mini_2 hides the ad and adds one to adCloseNum. The delayed check above
        // compares that counter the next time an ad is shown.
        feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeNative();
                JSBridge.adCloseNum += 1;
            }
        });

        TextView tvDesc = feedWudianNativeContainer.findViewById(R.id.view_desc_3);
        tvDesc.setText(feedAd.getDescription());
        TextView tvSource = feedWudianNativeContainer.findViewById(R.id.view_ad_biaoshi);
        tvSource.setText(feedAd.getBrand());
        ImageView largeImage = feedWudianNativeContainer.findViewById(R.id.view_large_image_2);
        // Pattern types 1 and 2 load the first image into largeImage through Glide, types 3, 4 and
        // 5 only log, and any other value does nothing. An empty image list shows a toast and
        // leaves the image view as it was.
        switch (feedAd.getPatternType()) {
            case 2:
                Log.d(TAG, "NATIVE_SMALL_1_IMAGE");
                if (feedAd.getImageList().size() > 0) {
                    Glide.with(JSBridge.mMainActivity)
                            .load(feedAd.getImageList().get(0).getUrl())
                            .into(largeImage);
                    largeImage.setVisibility(View.VISIBLE);
                } else
                    Toast.makeText(JSBridge.mMainActivity, "图片url为空", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Log.d(TAG, "NATIVE_SMALL_1_LARGE_1_IMAGE");
                break;
            case 1:
                Log.d(TAG, "NATIVE_LARGE_1_IMAGE");
                if (feedAd.getImageList().size() > 0) {
                    Glide.with(JSBridge.mMainActivity)
                            .load(feedAd.getImageList().get(0).getUrl())
                            .into(largeImage);
                    largeImage.setVisibility(View.VISIBLE);
                } else
                    Toast.makeText(JSBridge.mMainActivity, "图片url为空", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Log.d(TAG, "NATIVE_MULTIPLE_IMAGES");
                break;
            case 5:
                Log.d(TAG, "NATIVE_VIDEO");
                break;
        }
    }

    /**
     * Needs showNative to have run at least once, because the container views are created there.
     * The stored ad stays in mFeedAd after it is destroyed, and a close button still waiting for
     * its delay is not revealed.
     */
    public void closeNative() {
        if (mFeedAd != null) {
            MMFeedAd mFeedAdNative = mFeedAd.getValue();
            if (mFeedAdNative != null) mFeedAdNative.destroy();
        }
        // Cancels a close-button reveal that is still waiting, so it cannot appear on a hidden
        // overlay.
        mHandler.removeCallbacksAndMessages(null);
        feedWudianNativeContainer.setVisibility(View.INVISIBLE);
        feedNativeContent.setVisibility(View.INVISIBLE);
    }

}
