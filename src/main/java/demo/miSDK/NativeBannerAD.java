/*
 * Shows a self-rendered native feed ad as a banner layer over JSBridge.mMainActivity. The first
 * showNative call inflates the banner layout once through initContent. Each call picks the next ad
 * unit id in turn and loads one 240x240 ad. The load listener destroys the previous ad, stores the
 * new one in mFeedAd and passes it to setNative, which fills the text and image views and
 * registers them with the SDK. A main-looper handler reveals one of two close buttons after
 * JSBridge.zs_jump_time; which one depends on JSBridge counters. Load errors, ad clicks and the
 * close button all end in closeNative.
 */
package demo.miSDK;

import android.arch.lifecycle.MutableLiveData;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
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

// 小米原生banner

public class NativeBannerAD {
    private static final String TAG = "NativeBannerAD";
    /**
     * Created on the first getInstance call; every later call returns that same object.
     */
    private static NativeBannerAD _instance;
    public static NativeBannerAD getInstance() {
        if (_instance == null) _instance = new NativeBannerAD();
        return _instance;
    }

    private static String id = "";
    /**
     * Starts at 1, so the first request uses the second id; with two ids the order is 1, 0, 1, 0.
     */
    private static int index = 1;
    private List<String> idList = Arrays.asList(
            "YOUR_NATIVE_BANNER_AD_ID",
            "YOUR_NATIVE_BANNER_AD_ID"
    );

    /**
     * The container inside the inflated layout that holds the ad's text, image and close buttons;
     * it is registered with the SDK in setNative.
     */
    private ViewGroup feedWudianNativeContainer;
    /**
     * The root of the inflated layout. It is added to the activity once and then only shown or
     * hidden.
     */
    private View feedNativeContent;
    /**
     * A new instance is created on each showNative call.
     */
    private MMAdFeed mmAdFeed;
    /**
     * The ad currently bound to the views. onFeedAdLoaded destroys the old value before replacing
     * it.
     */
    private MutableLiveData<MMFeedAd> mFeedAd = new MutableLiveData<>();
    /**
     * Receives the SDK load error, or code -100 when a load returns no ads.
     */
    private MutableLiveData<MMAdError> mFeedAdError = new MutableLiveData<>();
    /**
     * Ensures initContent runs once, so only one banner layer is ever added to the activity.
     */
    private boolean isInit = false;
    /**
     * Bound to the main looper, so the delayed close-button task touches views on the UI thread.
     * closeNative clears every message it has queued.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Adds the layout as an extra content layer that is full width and as tall as its content. It
     * starts INVISIBLE, so nothing appears until an ad is loaded and setNative runs.
     */
    public void initContent() { //原生banner
        LayoutInflater inflater = JSBridge.mMainActivity.getLayoutInflater();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Inflated with no parent; its size comes from params when it is added through
        // addContentView.
        feedNativeContent = inflater.inflate(R.layout.feed_native_banner, null);
        feedWudianNativeContainer = feedNativeContent.findViewById(R.id.feed_native_ad_2);
        JSBridge.mMainActivity.addContentView(feedNativeContent, params);
        feedNativeContent.setVisibility(View.INVISIBLE);
    }

    public void showNative() {
        if(!isInit) {
            isInit = true;
            initContent();
        }

        // The check runs before the lookup, so an index equal to idList.size() goes back to the
        // first id.
        if(index >= idList.size()) index = 0;
        id = idList.get(index);

        mmAdFeed = new MMAdFeed(JSBridge.mMainActivity, id);
        mmAdFeed.onCreate();

        //广告请求内容参照MMAdConfig
        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.imageWidth = 240; //需要传入视图支持的尺寸
        mmAdConfig.imageHeight = 240;
        // Only one ad is requested; onFeedAdLoaded uses element 0 in any case.
        mmAdConfig.adCount = 1;

        //广告加载
        mmAdFeed.load(mmAdConfig, mFeedAdListener);
        // Advances when the request is made, so the next call rotates ids whatever this load
        // returns.
        index++;
    }

    private MMAdFeed.FeedAdListener mFeedAdListener = new MMAdFeed.FeedAdListener() {
        @Override
        public void onFeedAdLoadError(MMAdError error) {
            // A failed load also hides the banner and destroys any ad still shown.
            mFeedAdError.setValue(error);
            Log.i(TAG, "广告-自渲染原生-加载失败 " + error);
            closeNative(true);
        }

        @Override
        public void onFeedAdLoaded(List<MMFeedAd> feedAds) {
            Log.i(TAG, "广告-自渲染原生-加载成功 " + feedAds);
            // A null or empty list is treated like a failure: code -100 is recorded and the banner
            // is closed.
            if(feedAds != null && feedAds.size() != 0) {
                // The ad this one replaces is destroyed first.
                if(mFeedAd.getValue() != null) mFeedAd.getValue().destroy();
                mFeedAd.setValue(feedAds.get(0));
                mFeedAd.getValue().setDownLoadListener(mFeedAdAppDownLoadListener);
                // setNative gets the same object that mFeedAd now holds, and it reads both.
                setNative(mFeedAd.getValue());
            } else {
                mFeedAdError.setValue(new MMAdError(-100));
                closeNative(true);
            }
        }
    };
    /**
     * Every download-state callback is empty; nothing here reacts to download or install progress.
     */
    private MMFeedAd.FeedAdAppDownLoadListener mFeedAdAppDownLoadListener = new MMFeedAd.FeedAdAppDownLoadListener() {
        @Override
        public void onIdle(MMFeedAd feedAd) {  //广告状态：空闲
        }
        @Override
        public void onDownloadFailed(MMFeedAd feedAd) {  //广告状态：下载失败
        }
        @Override
        public void onDownLoadFinished(MMFeedAd feedAd) {  //广告状态：下载完成
        }
        @Override
        public void onDownLoadProgress(MMFeedAd feedAd, int progress) {  //广告状态：下载中，进度为progress
        }
        @Override
        public void onDownloadPause(MMFeedAd feedAd) {  //广告状态：暂停
        }
        @Override
        public void onInstalled(MMFeedAd feedAd) {  //广告状态：安装完成
        }
    };

    /**
     * Must run after initContent, because it shows and fills feedNativeContent and
     * feedWudianNativeContainer. The SDK binding is registered before the delayed close-button
     * task is queued and before the text and image are set.
     */
    public void setNative(MMFeedAd feedAd) { // 展示banner
        List<View> clickViews = new ArrayList<>(); //此处用于自定义视图响应点击，可选参数
        // The whole banner root is passed as a click view, so a tap anywhere on it counts as an ad
        // click.
        clickViews.add(feedNativeContent);
        ArrayList<View> creativeViews = new ArrayList<View>();
        // Zero-sized media params; no creative views are passed either.
        FrameLayout.LayoutParams mGdtMediaParams = new FrameLayout.LayoutParams(
                0, 0);
        feedNativeContent.setVisibility(View.VISIBLE);
        feedWudianNativeContainer.setVisibility(View.VISIBLE);
        feedWudianNativeContainer.findViewById(R.id.view_large_image_2).setVisibility(View.VISIBLE);
        mFeedAd.getValue().registerView(JSBridge.mMainActivity, feedWudianNativeContainer, feedNativeContent, clickViews, creativeViews, mGdtMediaParams,
                new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFeedAd feedAd) {
                        //广告展示成功
                        Log.d(TAG, "自渲染广告展示成功");
                    }

                    @Override
                    public void onAdClicked(MMFeedAd feedAd) {
                        //广告被点击
                        Log.d(TAG, "自渲染广告被点击");
                        // A click on the ad closes and destroys the banner.
                        closeNative(true);
                    }

                    @Override
                    public void onAdError(MMFeedAd feedAd, MMAdError error) {
                        Log.d(TAG, "自渲染广告错误：" + error.errorCode + error.errorMessage);
                    }
                }, null);
        // 设置是否显示关闭按键
        feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_2).setVisibility(View.INVISIBLE);
        feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_3).setVisibility(View.INVISIBLE);
        //设置关闭按键倒计时
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With no zs_native_close_num, the ordinary close button (mini_2) is shown.
                // Otherwise, when getCloseNum is positive and equals adCloseNum, mini_3 is shown
                // and adIndex goes up. For example, closeNum 3 with adCloseNum 3 shows mini_3,
                // while closeNum 3 with adCloseNum 2 shows mini_2.
                if(JSBridge.zs_native_close_num == null || JSBridge.zs_native_close_num.length() <= 0) {
                    feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_2).setVisibility(View.VISIBLE);
                } else {
                    int closeNum = JSBridge.getCloseNum();
                    if(closeNum > 0) {
                        if(closeNum == JSBridge.adCloseNum) {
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
        // 添加关闭按钮的点击事件
        feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeNative(false);
                // Counts closes made with mini_2; this counter is the one compared with
                // getCloseNum in the delayed task above.
                JSBridge.adCloseNum++;
            }
        });
        // 装载横幅内容

        //广告描述
        TextView view_desc = feedWudianNativeContainer.findViewById(R.id.view_desc_2);
        view_desc.setText(feedAd.getDescription());
        //广告标识
        TextView view_biaoshi = feedWudianNativeContainer.findViewById(R.id.view_ad_biaoshi);
        view_biaoshi.setText(feedAd.getBrand());
        //下载应用，设置按钮文字
        if (!TextUtils.isEmpty(feedAd.getCTAText())) {
            TextView view_cta = feedWudianNativeContainer.findViewById(R.id.view_ad_cta_2);
            view_cta.setText(feedAd.getCTAText());
        }
        //不同形式组装
        ImageView imageView = feedWudianNativeContainer.findViewById(R.id.view_large_image_2);

        // Pattern types 1 and 2 load their first image URL into view_large_image_2 with Glide.
        // Types 3, 4 and 5 only log, so no image is loaded for them. Any other value matches no
        // case.
        switch (feedAd.getPatternType()) {
            case 1: //大图广告
                Log.d(TAG, "NATIVE_LARGE_1_IMAGE");
                if (feedAd.getImageList().size() > 0) {
                    Glide.with(JSBridge.mMainActivity)
                            .load(feedAd.getImageList().get(0).getUrl())
                            .into(imageView);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    // An empty image list gives a short toast instead of an image; the text fields
                    // are already filled.
                    Toast.makeText(JSBridge.mMainActivity, "图片url为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2: //小图广告
                Log.d(TAG, "NATIVE_SMALL_1_IMAGE");
                if (feedAd.getImageList().size() > 0) {
                    Glide.with(JSBridge.mMainActivity)
                            .load(feedAd.getImageList().get(0).getUrl())
                            .into(imageView);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(JSBridge.mMainActivity, "图片url为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3: //一小一大图 此处不做展示
                Log.d(TAG, "NATIVE_SMALL_1_LARGE_1_IMAGE");
                break;
            case 4: //多图 此处不做展示
                Log.d(TAG, "NATIVE_MULTIPLE_IMAGES");
                break;
            case 5: //视频广告
                Log.d(TAG, "NATIVE_VIDEO");
                break;
        }
    }

    /**
     * Needs the views from initContent, which are null before the first showNative. Calling this
     * destroys the current ad, cancels a close button still waiting for its delay and hides both
     * layers.
     */
    public void closeNative(boolean isInside) { //隐藏原生banner并销毁广告对象
        if(mFeedAd != null) {
            MMFeedAd ad = mFeedAd.getValue();
            if(ad != null) {
                ad.destroy();
            }
        }
        // Clearing all handler messages cancels the pending close-button task. Without this, a
        // button could appear on a banner that has already been closed.
        mHandler.removeCallbacksAndMessages(null);
        feedWudianNativeContainer.setVisibility(View.INVISIBLE);
        feedNativeContent.setVisibility(View.INVISIBLE);

    }
}
