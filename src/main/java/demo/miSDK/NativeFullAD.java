/*
 * Shows a full-screen self-rendered feed ad from the Xiaomi mediation SDK as an overlay on
 * JSBridge.mMainActivity, with a three-second skip countdown. showNative attaches the overlay
 * once, picks the next id from idList and starts a load. The load listener keeps the first
 * returned ad and hands it to setNative, which registers the views, fills in the text and image,
 * and starts the countdown. closeNative destroys the ad, cancels pending countdown steps and hides
 * the overlay. It is reached from load errors, ad clicks, the skip button or the countdown
 * reaching zero.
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

public class NativeFullAD {
    private static final String TAG = "NativeFullAD";
    private static NativeFullAD _instance;
    /**
     * Returns the same instance on every call, creating it on the first call.
     */
    public static NativeFullAD getInstance(){
        if(_instance==null)
            _instance = new NativeFullAD();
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
    private ViewGroup feedWudianNativeContainer_close;
    private View feedNativeContent;
    /**
     * The first showNative sets this so initContent runs only once; a second initContent would add
     * a second overlay to the activity.
     */
    private boolean isInit = false;
    /**
     * index is static and starts at 1, so the first load uses idList.get(1); with two ids, later
     * loads alternate 0, 1, 0, 1.
     */
    private static int index = 1;
    /**
     * Bound to the main Looper, so the delayed countdown steps run where views may be changed;
     * closeNative clears everything queued here.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Inflates the layout without a parent and attaches it with addContentView at full width and
     * content height, so it sits above the activity's own views. It stays INVISIBLE until
     * setNative shows it. Both containers it looks up are descendants of feedNativeContent.
     */
    public void initContent() {
        LayoutInflater inflater= JSBridge.mMainActivity.getLayoutInflater();
        FrameLayout.LayoutParams param=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        feedNativeContent = inflater.inflate(R.layout.feed_native_full_ad,null);
        feedWudianNativeContainer = feedNativeContent.findViewById(R.id.feed_native_ad_2);
        feedWudianNativeContainer_close = feedNativeContent.findViewById(R.id.feed_native_ad_3);
        JSBridge.mMainActivity.addContentView(feedNativeContent,param);
        feedNativeContent.setVisibility(View.INVISIBLE);
    }
    public void showNative(){
        if(isInit==false)
        {
            isInit = true;
            initContent();
            Log.i(TAG, "全屏广告初始化");
        }
        // Wraps before reading, so get never sees an out-of-range index; with two ids, index 2
        // becomes 0.
        if(index>=idList.size())
            index = 0;
        id = idList.get(index);

            // A new MMAdFeed is created for each call, and onCreate runs before load; the result
            // arrives through mFeedAdListener, not as a return value.
            mmAdFeed = new MMAdFeed(JSBridge.mMainActivity, id);
            mmAdFeed.onCreate();
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.imageWidth = 240;
            adConfig.imageHeight = 240;
            // Asks for a single ad; the listener uses only the first entry anyway.
            adConfig.adCount = 1;
            mmAdFeed.load(adConfig, mFeedAdListener);

        // index advances right after the load call, so the next showNative uses the other id even
        // when this load fails.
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
                // Only the first ad is kept, and the one it replaces is destroyed. Its download
                // listener is attached before setNative registers the views.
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
    private static int count = 3; // 创建计数方式
    /**
     * Registers mFeedAd's value rather than the feedAd parameter; the only caller passes that same
     * value, so both refer to one ad. The views are made visible first, and the content is filled
     * in after registration and the countdown are set up.
     */
    public void setNative(MMFeedAd feedAd)
    {
        List<View> clickViews = new ArrayList<View>();
        clickViews.add(feedNativeContent);
        ArrayList<View> creativeViews = new ArrayList<>();
        // registerView receives zero-size layout params together with the click and creative view
        // lists built above.
        FrameLayout.LayoutParams param=new FrameLayout.LayoutParams(0, 0);
        feedNativeContent.setVisibility(View.VISIBLE);
        // 信息流广告-无点原生
        feedWudianNativeContainer.setVisibility(View.VISIBLE);
        feedWudianNativeContainer_close.setVisibility(View.VISIBLE);
        feedWudianNativeContainer.findViewById(R.id.view_large_image_2).setVisibility(View.VISIBLE);
        feedWudianNativeContainer_close.findViewById(R.id.view_ad_tiaoguo).setVisibility(View.VISIBLE);
        // The whole inflated content is the only click view, and the creative view list is empty.
        // Any click the SDK reports closes the overlay.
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

        // 每秒倒计时一次，归零后自动关闭
        for(int i = 1;i<=3;i++)
        {
            // Three runnables fire at 1 s, 2 s and 3 s and share the static count, which starts at
            // 3. The label reads 跳过2, then 跳过1, and at zero it reads 跳过 and the overlay closes.
            // They run on the main Looper; closeNative cancels any still pending and returns count
            // to 3 for the next showing.
            mHandler.postDelayed(new Runnable(){
                public void run() {
                    count--;
                    if(count==0){
                        ( (TextView)feedWudianNativeContainer_close.findViewById(R.id.view_ad_tiaoguo) ).setText("跳过" );
                        closeNative();
                        count = 3;
                    }
                    else
                        ( (TextView)feedWudianNativeContainer_close.findViewById(R.id.view_ad_tiaoguo) ).setText("跳过" + count);
                }
            }, i*1000);
        }

        ( (TextView)feedWudianNativeContainer_close.findViewById(R.id.view_ad_tiaoguo) ).setText("跳过" + count);
        //关闭事件
        feedWudianNativeContainer_close.findViewById(R.id.feed_native_ad_3_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "按钮点击跳过");
                // Skipping before the countdown ends also cancels the remaining countdown steps,
                // because closeNative clears the handler.
                closeNative();
            }
        });

        ( (TextView)feedWudianNativeContainer.findViewById(R.id.view_desc_2) ).setText(feedAd.getDescription());
        ((TextView)feedWudianNativeContainer.findViewById(R.id.view_ad_biaoshi)).setText(feedAd.getBrand());
        // The CTA label changes only when the ad supplies text; otherwise the layout's own text
        // stays.
        if (!TextUtils.isEmpty(feedAd.getCTAText())){
            ( (TextView)feedWudianNativeContainer.findViewById(R.id.view_ad_cta_2) ).setText(feedAd.getCTAText());
        }
        ImageView largeImage = feedWudianNativeContainer.findViewById(R.id.view_large_image_2);
        // Only pattern types 1 and 2 load an image, and both load the first URL with Glide into
        // the same view. Types 3, 4 and 5 only log, and any other value matches no case.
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
                    // With an empty image list it shows a toast and closes, which also cancels the
                    // countdown just posted. The return skips any further setup.
                    Toast.makeText(JSBridge.mMainActivity,"图片url为空",Toast.LENGTH_SHORT).show();
                    closeNative();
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
                    closeNative();
                    return;
                }
                break;
            case 3:
                Log.d(TAG, "NATIVE_SMALL_1_LARGE_1_IMAGE");
                break;
        }
    }

    /**
     * Needs initContent to have run, because both containers are dereferenced. It destroys the
     * held ad if there is one and stops the countdown. The views are only hidden, never removed,
     * so a later showing reuses them.
     */
    public void closeNative()
    {
        if(mFeedAd!=null &&  mFeedAd.getValue()!=null)
        {
            mFeedAd.getValue().destroy();
        }
        mHandler.removeCallbacksAndMessages(null);
        count = 3;
        // Hiding these two views is enough, because the skip container is a descendant of
        // feedNativeContent and disappears with it.
        feedWudianNativeContainer.setVisibility(View.INVISIBLE);
        feedNativeContent.setVisibility(View.INVISIBLE);
    }
}
