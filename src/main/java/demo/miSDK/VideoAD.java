/*
 * Loads and plays a rewarded video from the Xiaomi mediation SDK and reports the result to the
 * script side through JSBridge.videoAddCallback. Each showVideo call takes the next ad unit id in
 * rotation, builds a new MMAdRewardVideo and starts a load. A successful load shows the ad at
 * once. The callback receives "1" when the reward is granted, and "0" on a load failure, a null
 * ad, a display error or a skip.
 */
package demo.miSDK;

import android.arch.lifecycle.MutableLiveData;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import demo.JSBridge;

import java.util.Arrays;
import java.util.List;

public class VideoAD {
    private static final String TAG = "VideoAD";
    private static VideoAD _instance;
    private MMAdRewardVideo mAdRewardVideo;
    private List<String> idList = Arrays.asList(
            "YOUR_REWARD_VIDEO_AD_UNIT_ID_1",
            "YOUR_REWARD_VIDEO_AD_UNIT_ID_2"
    );
    private static String id = "";
    /**
     * Starts at 1, so with two ids the first call uses idList.get(1) and the second wraps to
     * idList.get(0).
     */
    private static int index = 1;

    private MutableLiveData<MMRewardVideoAd> mRewardAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mRewardAdError = new MutableLiveData<>();

    public static VideoAD getInstance() {
        if (_instance == null) {
            _instance = new VideoAD();
        }
        return _instance;
    }


    public void showVideo() {
        // Rotate through the configured ad unit ids
        if (index >= idList.size()) {
            index = 0;
        }
        id = idList.get(index);
        // A new loader is created for each request, and onCreate runs on it before load.
        mAdRewardVideo = new MMAdRewardVideo(JSBridge.mMainActivity, id);
        mAdRewardVideo.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        // The reward sent with each request is 5 units named by rewardName, for the fixed userId
        // given.
        adConfig.rewardCount = 5;
        adConfig.rewardName = "金币";
        adConfig.userId = "test1234";
        // The main activity is given to the SDK to host the video.
        adConfig.setRewardVideoActivity(JSBridge.mMainActivity);
        mAdRewardVideo.load(adConfig, mRewardVideoAdListener);
        // Advanced after the id is read and before the load result arrives, so the next call moves
        // on even if this load fails.
        index++;
    }

    private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
            Log.i(TAG, "广告-激励视频-请求广告成功");
            // A null ad records error -100 and, like a load failure, sends "0"; nothing is shown.
            if (ad != null) {
                mRewardAd.setValue(ad);
                mRewardAd.getValue().setInteractionListener(mRewardVideoAdInteractionListener);
                mRewardAd.getValue().showAd(JSBridge.mMainActivity);
            } else {
                mRewardAdError.setValue(new MMAdError(-100));
                JSBridge.videoAddCallback("0");
            }
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError error) {
            Log.i(TAG, "广告-激励视频-请求广告失败：" + error);
            // A load failure shows a toast and sends "0", so the script side is not left waiting.
            Toast.makeText(JSBridge.mMainActivity, "视频加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            JSBridge.videoAddCallback("0");
        }

    };

    /**
     * 奖励视频广告交互监听
     */
    private MMRewardVideoAd.RewardVideoAdInteractionListener mRewardVideoAdInteractionListener = new MMRewardVideoAd.RewardVideoAdInteractionListener() {
        @Override
        public void onAdShown(MMRewardVideoAd ad) {
            Log.i(TAG, "广告-激励视频-onAdShown");
        }

        // A failure while playing sends "0", so the script side learns that no reward followed.
        @Override
        public void onAdError(MMRewardVideoAd ad, MMAdError error) {
            Log.i(TAG, "广告-激励视频-onAdError");
            Log.e(TAG, "广告-激励视频-广告显示失败" + error);
            JSBridge.videoAddCallback("0");
        }

        @Override
        public void onAdClicked(MMRewardVideoAd ad) {
            Log.i(TAG, "广告-激励视频-onAdClicked");
        }

        // Closing sends nothing to the script; the result has already been sent by onAdReward,
        // onAdVideoSkipped or onAdError.
        @Override
        public void onAdClosed(MMRewardVideoAd ad) {
            Log.i(TAG, "广告-激励视频-onAdClosed");
        }

        // This is the only place that sends "1", meaning the reward was earned.
        @Override
        public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
            Log.i(TAG, "广告-激励视频-onAdReward");
            JSBridge.videoAddCallback("1");
        }

        @Override
        public void onAdVideoSkipped(MMRewardVideoAd ad) {
            // A skipped video counts as no reward and sends "0".
            Log.i(TAG, "广告-激励视频-onAdVideoSkipped");
            JSBridge.videoAddCallback("0");
        }

        @Override
        public void onAdVideoComplete(MMRewardVideoAd ad) {
            Log.i(TAG, "广告-激励视频-onAdVideoComplete");
        }

    };
}
