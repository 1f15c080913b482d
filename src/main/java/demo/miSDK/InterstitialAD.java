/*
 * Requests and immediately shows a full-screen interstitial ad through the MMAd mediation SDK on
 * JSBridge.mMainActivity. Each showInterstitialVideo call takes the next ad unit id from idList in
 * turn, builds a new interstitial with a portrait config and starts an asynchronous load. When the
 * load listener gets an ad, it stores the ad in mFullAd, attaches the interaction listener and
 * shows it at once. Load failures and all interaction events are only logged.
 */
package demo.miSDK;

import android.arch.lifecycle.MutableLiveData;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import demo.JSBridge;

import java.util.Arrays;
import java.util.List;

// 小米插屏

public class InterstitialAD {
    private static final String TAG = "InterstitialAD";
    /**
     * Created on the first getInstance call; every later call returns that same object.
     */
    private static InterstitialAD _instance;
    public static InterstitialAD getInstance() {
        if (_instance == null) _instance = new InterstitialAD();
        return _instance;
    }

    /**
     * Static, so it holds the ad unit id most recently chosen by showInterstitialVideo.
     */
    private static String id = "";
    /**
     * Position of the next id in idList; with two ids, successive calls use 0, 1, 0, 1 and so on.
     */
    private static int index = 0;
    private List<String> idList = Arrays.asList(
            "YOUR_INTERSTITIAL_AD_ID_1",
            "YOUR_INTERSTITIAL_AD_ID_2"
    );

    /**
     * Replaced by a new instance on every showInterstitialVideo call.
     */
    private MMAdFullScreenInterstitial mVerFullScreenInterstitialAd;
    /**
     * Holds the ad delivered by the latest successful load, which is also the ad being shown.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mFullAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mFullError = new MutableLiveData<>();


    public void showInterstitialVideo() { // 全屏插屏
        // The check runs before the lookup, so an index that reached idList.size() after the last
        // call goes back to the first id.
        if(index >= idList.size()) index = 0;
        id = idList.get(index);
        mVerFullScreenInterstitialAd = new MMAdFullScreenInterstitial(JSBridge.mMainActivity, id);
        mVerFullScreenInterstitialAd.onCreate();
        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.supportDeeplink = true;
        // Portrait 1080x1920 is passed for both the image and the view size.
        mmAdConfig.imageHeight = 1920; //全屏插屏传个竖屏参数
        mmAdConfig.imageWidth = 1080;
        mmAdConfig.viewWidth = 1080;
        mmAdConfig.viewHeight = 1920;
        mmAdConfig.setInsertActivity(JSBridge.mMainActivity);
        mVerFullScreenInterstitialAd.load(mmAdConfig, mFullScreenInterstitialAdListener);
        // Advances as soon as the load is requested, before any callback, so the next call rotates
        // to the next id whether or not this load succeeds.
        index++;
    }


    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError error) {
            // Nothing is retried here, and mFullError is not written on this path.
            Log.i(TAG, "广告-插屏广告-请求广告失败：" + error);
        }

        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
            Log.i(TAG, "广告-插屏广告-请求广告成功");
            // A success callback without an ad is recorded in mFullError as error code -100, and
            // nothing is shown.
            if (fullScreenInterstitialAd == null) {
                mFullError.setValue(new MMAdError(-100));
                return;
            } else {
                mFullAd.setValue(fullScreenInterstitialAd);
                mFullAd.getValue().setInteractionListener(mFullScreenInterstitialAdInteractionListener);
                // The ad is shown as soon as it loads, so callers have no separate show step.
                mFullAd.getValue().showAd(JSBridge.mMainActivity);
                return;
            }
        }
    };

    /**
     * Each callback only writes a log line and changes no state.
     */
    private MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener mFullScreenInterstitialAdInteractionListener = new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
        //广告展现回调
        @Override
        public void onAdShown(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
            Log.i(TAG, "广告-插屏广告-onAdShown");
        }

        //广告点击回调
        @Override
        public void onAdClicked(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
            Log.i(TAG, "广告-插屏广告-onAdClicked");
        }

        //视频完成回调
        @Override
        public void onAdVideoComplete(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
            Log.i(TAG, "广告-插屏广告-onAdVideoComplete");
        }

        //广告关闭回调
        @Override
        public void onAdClosed(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
            Log.i(TAG, "广告-插屏广告-onAdClosed");
        }

        //广告跳过回调
        @Override
        public void onAdVideoSkipped(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
            Log.i(TAG, "广告-插屏广告-onAdVideoSkipped");
        }

        @Override
        public void onAdRenderFail(MMFullScreenInterstitialAd fullScreenInterstitialAd, int code, String message) {
            // Only the event name is logged; code and message are not included.
            Log.i(TAG, "广告-插屏广告-onAdRenderFail");
        }
    };
}
