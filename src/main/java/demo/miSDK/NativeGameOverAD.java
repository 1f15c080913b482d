/*
 * Shows a self-rendered feed ad from the Xiaomi mediation SDK as a game-over overlay on
 * JSBridge.mMainActivity, with a "view" container and close buttons that appear after a delay.
 * showNative attaches the overlay once, picks the next id from idList and loads one ad; the load
 * listener keeps the first ad and passes it to setNative. setNative registers that ad on two
 * containers, fills in the text and image, and posts a runnable that reveals one of two close
 * buttons after JSBridge.zs_jump_time. closeNative destroys the ad, cancels that runnable and
 * hides the overlay. Which close button appears depends on counters kept in JSBridge, and the
 * mini_2 close button raises one of them.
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

public class NativeGameOverAD {
    private static final String TAG = "NativeGameOverAD";
    private static NativeGameOverAD _instance;
    /**
     * Returns the same instance on every call, creating it on the first call.
     */
    public static NativeGameOverAD getInstance(){
        if(_instance==null)
            _instance = new NativeGameOverAD();
        return _instance;
    }
    private MMAdFeed mmAdFeed;
    /**
     * showNative uses these ids in rotation, and the list's size bounds index.
     */
    private List<String> idList = Arrays.asList("YOUR_FEED_AD_ID",
            "YOUR_FEED_AD_ID");
    private static String id = "";
    private MutableLiveData<MMFeedAd> mFeedAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mFeedAdError = new MutableLiveData<>();

    private ViewGroup feedWudianNativeContainer;
    private ViewGroup feedWudianNativeContainer_look;
    private View feedNativeContent;
    /**
     * The first showNative sets this so the overlay is inflated and attached only once; repeating
     * initContent would add another copy to the activity.
     */
    private boolean isInit = false;
    /**
     * index is static and starts at 1, so the first load uses idList.get(1); with two ids, later
     * loads alternate 0, 1, 0, 1.
     */
    private static int index = 1;
    /**
     * Bound to the main Looper so the delayed close-button runnable can change view visibility;
     * closeNative removes whatever is still queued.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Inflates the layout without a parent and adds it to the activity at full width and content
     * height, initially INVISIBLE. The main container and the view container are both looked up
     * inside feedNativeContent.
     */
    public void initContent() {
        LayoutInflater inflater= JSBridge.mMainActivity.getLayoutInflater();
        FrameLayout.LayoutParams param=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        feedNativeContent = inflater.inflate(R.layout.feed_native_game_over_ad,null);
        feedWudianNativeContainer = feedNativeContent.findViewById(R.id.feed_native_ad_2);
        feedWudianNativeContainer_look = feedNativeContent.findViewById(R.id.feed_native_ad_3);
        JSBridge.mMainActivity.addContentView(feedNativeContent,param);
        feedNativeContent.setVisibility(View.INVISIBLE);
    }
    public void showNative(){
        if(isInit==false)
        {
            isInit = true;
            initContent();
        }
        // Wraps before reading, so get never sees an out-of-range index; with two ids, index 2
        // becomes 0.
        if(index>=idList.size())
            index = 0;
        id = idList.get(index);

        // Each call creates a new MMAdFeed and calls onCreate before load; the outcome comes back
        // through mFeedAdListener.
        mmAdFeed = new MMAdFeed(JSBridge.mMainActivity, id);
        mmAdFeed.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;
        mmAdFeed.load(adConfig, mFeedAdListener);
        // index advances even if this load later fails, so the next call tries the other id.
        index++;
    }
    private MMAdFeed.FeedAdListener mFeedAdListener = new MMAdFeed.FeedAdListener() {
        @Override
        public void onFeedAdLoaded(List<MMFeedAd> list) {
            Log.i(TAG, "广告-自渲染原生-加载成功 " + list);
            // A null or empty list is handled like a load error: it records an error with code
            // -100 and closes the overlay.
            if (list == null || list.size() == 0) {
                mFeedAdError.setValue(new MMAdError(-100));
                closeNative();
            } else {
                // The previous ad is destroyed before it is replaced. The new one receives the
                // download listener, whose callbacks are all empty, before setNative registers it.
                if(mFeedAd.getValue()!=null)
                    mFeedAd.getValue().destroy();
                mFeedAd.setValue(list.get(0));
                mFeedAd.getValue().setDownLoadListener(mFeedAdAppDownLoadListener);
                setNative(mFeedAd.getValue());
            }
        }
        @Override
        public void onFeedAdLoadError(MMAdError error) {
            // closeNative can run here because showNative called initContent before starting the
            // load.
            mFeedAdError.setValue(error);
            Log.i(TAG, "广告-自渲染原生-加载失败 " + error);
            closeNative();
        }
    };
    private MMFeedAd.FeedAdAppDownLoadListener mFeedAdAppDownLoadListener = new MMFeedAd.FeedAdAppDownLoadListener() {
        @Override
        public void onDownLoadProgress(MMFeedAd ad, int progress) {

        }

        @Override
        public void onIdle(MMFeedAd ad) {

        }

        @Override
        public void onDownloadPause(MMFeedAd ad) {

        }

        @Override
        public void onDownloadFailed(MMFeedAd ad) {

        }

        @Override
        public void onDownLoadFinished(MMFeedAd ad) {

        }

        @Override
        public void onInstalled(MMFeedAd ad) {

        }
    };
    private static int count = 3;
    /**
     * Reads the ad from mFeedAd for registration and uses feedAd for content; the only caller
     * passes the same object for both.
     */
    public void setNative(MMFeedAd feedAd)
    {
        List<View> clickViews = new ArrayList<View>();
        clickViews.add(feedNativeContent);
        ArrayList<View> creativeViews = new ArrayList<>();
        FrameLayout.LayoutParams param=new FrameLayout.LayoutParams(0, 0);
        feedNativeContent.setVisibility(View.VISIBLE);
        // 信息流广告-无点原生
        feedWudianNativeContainer.setVisibility(View.VISIBLE);
        feedWudianNativeContainer_look.setVisibility(View.VISIBLE);
        feedWudianNativeContainer.findViewById(R.id.view_large_image_2).setVisibility(View.VISIBLE);
        // The same ad is registered twice, first on the main container and then on the view
        // container. Both use the same one-entry click list, an empty creative list and zero-size
        // params. Each registration's click listener closes the overlay.
        mFeedAd.getValue().registerView(
                JSBridge.mMainActivity,
                feedWudianNativeContainer,
                feedNativeContent,
                clickViews,
                creativeViews,
                param,
                new MMFeedAd.FeedAdInteractionListener(){

                    // 信息流广告展示出错时回调
                    @Override
                    public void onAdError(MMFeedAd ad, MMAdError error) {
                        Log.d(TAG, "自渲染广告错误：" + error.errorCode + error.errorMessage);
                    }

                    @Override
                    public void onAdShown(MMFeedAd ad) {//监听广告展示成功
                        Log.d(TAG, "自渲染广告展示成功");
                    }

                    @Override
                    public void onAdClicked(MMFeedAd ad) {
                        Log.d(TAG, "自渲染广告被点击");
                        closeNative();
                    }

                }
                ,null
        );
        //查看事件
        mFeedAd.getValue().registerView(
                JSBridge.mMainActivity,
                feedWudianNativeContainer_look,
                feedNativeContent,
                clickViews,
                creativeViews,
                param,
                new MMFeedAd.FeedAdInteractionListener(){

                    // 信息流广告展示出错时回调
                    @Override
                    public void onAdError(MMFeedAd ad, MMAdError error) {
                        Log.d(TAG, "自渲染广告错误：" + error.errorCode + error.errorMessage);
                    }

                    @Override
                    public void onAdShown(MMFeedAd ad) {//监听广告展示成功
                        Log.d(TAG, "自渲染广告展示成功");
                    }

                    @Override
                    public void onAdClicked(MMFeedAd ad) {
                        Log.d(TAG, "自渲染广告被点击");
                        closeNative();
                    }

                }
                ,null
        );

        //关闭事件
        feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_2).setVisibility(View.INVISIBLE);
        // Both buttons are hidden again on every showing, so a button revealed during an earlier
        // showing does not appear before this showing's delay runs out.
        feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_3).setVisibility(View.INVISIBLE);

        // Both close buttons stay hidden for JSBridge.zs_jump_time milliseconds. After that,
        // mini_3 appears only when zs_native_close_num is non-empty and getCloseNum() is positive
        // and equal to adCloseNum; in that case adIndex is also advanced. Every other case shows
        // mini_2. It runs on the main Looper, unless closeNative cancels it first.
        mHandler.postDelayed(new Runnable() {

            @Override

            public void run() {

                // 延迟后显示关闭按钮；关闭次数达到配置值时显示另一个按钮

                if(JSBridge.zs_native_close_num!=null
                        && JSBridge.zs_native_close_num.length()>0)
                {
                    // Example: if getCloseNum() returns 2 and adCloseNum is also 2 after two
                    // earlier mini_2 closes, mini_3 shows and adIndex grows by one. If adCloseNum
                    // is 1 instead, mini_2 shows.
                    int closeNum = JSBridge.getCloseNum();
                    if(closeNum>0)
                    {
                        if(closeNum==JSBridge.adCloseNum)
                        {
                            JSBridge.adIndex++;
                            feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_3).setVisibility(View.VISIBLE);
                        }
                        else
                            feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_2).setVisibility(View.VISIBLE);
                    }
                    else
                        feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_2).setVisibility(View.VISIBLE);
                }
                else
                    feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_2).setVisibility(View.VISIBLE);

            }

        }, JSBridge.zs_jump_time);


        feedWudianNativeContainer.findViewById(R.id.view_button_close_true_mini_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adCloseNum is raised only here and only after closing, so the next showing's
                // delayed check compares against the new count. Only mini_2 gets a click listener
                // in this method.
                closeNative();
                JSBridge.adCloseNum++;
            }
        });
        ( (TextView)feedWudianNativeContainer_look.findViewById(R.id.lock_txt) ).setText( "点击查看");
        ( (TextView)feedWudianNativeContainer.findViewById(R.id.view_desc_2) ).setText(feedAd.getDescription());
        ( (TextView)feedWudianNativeContainer.findViewById(R.id.view_desc_3) ).setText(feedAd.getDescription());
        ( (TextView)feedWudianNativeContainer.findViewById(R.id.view_ad_biaoshi) ).setText(feedAd.getBrand());
        // Pattern types 1 and 2 load the first image URL into this view with Glide. Types 3, 4 and
        // 5 only log, and any other value matches no case.
        ImageView largeImage = feedWudianNativeContainer.findViewById(R.id.view_large_image_2);
        switch(feedAd.getPatternType()){
            case 5:
                Log.d(TAG, "NATIVE_VIDEO");
                break;
            case 1:
                Log.d(TAG, "NATIVE_LARGE_1_IMAGE");

                if (feedAd.getImageList().size() > 0) {
                    Glide.with(JSBridge.mMainActivity).load(feedAd.getImageList().get(0).getUrl())
                            .into(largeImage);
                    largeImage.setVisibility(View.VISIBLE);
                } else {
                    // With an empty image list it shows a toast and returns without calling
                    // closeNative. The overlay stays visible, and the close-button runnable stays
                    // pending.
                    Toast.makeText(JSBridge.mMainActivity,"图片url为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case 4:
                Log.d(TAG, "NATIVE_MULTIPLE_IMAGES");
                break;
            case 2:
                Log.d(TAG, "NATIVE_SMALL_1_IMAGE");
                if (feedAd.getImageList().size() > 0) {
                    Glide.with(JSBridge.mMainActivity).load(feedAd.getImageList().get(0).getUrl())
                            .into(largeImage);
                    largeImage.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(JSBridge.mMainActivity,"图片url为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case 3:
                Log.d(TAG, "NATIVE_SMALL_1_LARGE_1_IMAGE");
                break;
        }
    }

    /**
     * Requires initContent to have run, because both views are dereferenced. It destroys the held
     * ad if there is one, and removeCallbacksAndMessages(null) drops the pending close-button
     * runnable. Only two views are hidden; the view container and the close buttons are
     * descendants of feedNativeContent and disappear with it.
     */
    public void closeNative()
    {
        if(mFeedAd!=null &&  mFeedAd.getValue()!=null)
        {
            mFeedAd.getValue().destroy();
        }
        mHandler.removeCallbacksAndMessages(null);
        feedWudianNativeContainer.setVisibility(View.INVISIBLE);
        feedNativeContent.setVisibility(View.INVISIBLE);
    }
}
