/*
 * Calls each JSBridge entry from the test's main thread, as the script would, and checks what
 * reaches the screen or the script. Loads are answered on the main looper, so a check made before
 * idle() sees nothing shown yet. idleFor(1000) covers the close-button delay that startApp sets.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cszs.mlbbb.mi.R;

import java.util.Arrays;

import org.junit.Test;

/** The app start and each ad, through JSBridge as the game script calls it. */
public class AdShowTest extends AdTestCase {
    @Test
    public void appStartMakesTheActivityKnownToTheAds() {
        // launch comes from the package's launch intent, so this checks that the manifest starts
        // MainActivity.
        assertEquals("demo.MainActivity", launch.getComponent().getClassName());
        assertSame(activity, JSBridge.mMainActivity);
    }

    @Test
    public void rewardedVideoHandsTheRewardToTheScript() {
        // By default the SDK classes play the video through to its reward, so exactly one '1' is
        // logged.
        JSBridge.showVideo();
        idle();
        assertEquals(Arrays.asList("videoAddCallback('1')"), scripts());
    }

    @Test
    public void interstitialIsShownAsSoonAsItLoads() {
        JSBridge.showInterstitialVideo();
        // Nothing is shown yet because the load answer is still waiting on the main looper.
        assertFalse(logged("InterstitialAD", "广告-插屏广告-onAdShown"));
        idle();
        assertTrue(logged("InterstitialAD", "广告-插屏广告-onAdShown"));
    }

    @Test
    public void nativeBannerShowsTheAdThenItsCloseButton() {
        JSBridge.showNativeBanner();
        assertFalse(visible(0));
        idle();
        assertTrue(visible(0));
        // The ad text carries the tag id passed to the SDK and the ad's number in the loaded list,
        // here #1.
        assertEquals("示例广告 YOUR_NATIVE_BANNER_AD_ID #1", text(R.id.view_desc_2));
        assertEquals("广告", text(R.id.view_ad_biaoshi));
        assertEquals("立即下载", text(R.id.view_ad_cta_2));
        assertTrue(visible(R.id.view_large_image_2));
        // The close button waits for zs_jump_time, 1000 ms from startApp. The counted mini_3
        // button stays hidden because the close setting is empty, so getCloseNum gives 0.
        assertFalse(visible(R.id.view_button_close_true_mini_2));
        idleFor(1000);
        assertTrue(visible(R.id.view_button_close_true_mini_2));
        assertFalse(visible(R.id.view_button_close_true_mini_3));
        JSBridge.closeNativeBanner();
        assertFalse(visible(0));
    }

    @Test
    public void nativeFullShowsTheAdWithItsSkipLabel() {
        JSBridge.showNativeFull();
        idle();
        assertTrue(visible(0));
        assertEquals("示例广告 YOUR_FEED_AD_ID #1", text(R.id.view_desc_2));
        assertEquals("广告", text(R.id.view_ad_biaoshi));
        // The countdown starts from count, which startApp sets to 3.
        assertEquals("跳过3", text(R.id.view_ad_tiaoguo));
        JSBridge.closeNativeFull();
        assertFalse(visible(0));
    }

    @Test
    public void gameOverShowsTheAdWithItsLookButton() {
        JSBridge.showNativeGameOver();
        idle();
        assertTrue(visible(0));
        assertEquals("点击查看", text(R.id.lock_txt));
        assertEquals("示例广告 YOUR_FEED_AD_ID #1", text(R.id.view_desc_2));
        assertEquals("示例广告 YOUR_FEED_AD_ID #1", text(R.id.view_desc_3));
        assertEquals("广告", text(R.id.view_ad_biaoshi));
        idleFor(1000);
        assertTrue(visible(R.id.view_button_close_true_mini_2));
        JSBridge.closeNativeGameOver();
        assertFalse(visible(0));
    }

    @Test
    public void nativeInterstitialShowsTheAd() {
        JSBridge.showNativeInterstitial();
        idle();
        assertTrue(visible(0));
        // This ad fills view_desc_3, where the banner and full-screen ads use view_desc_2.
        assertEquals("示例广告 YOUR_NATIVE_AD_UNIT_ID #1", text(R.id.view_desc_3));
        assertEquals("广告", text(R.id.view_ad_biaoshi));
        idleFor(1000);
        assertTrue(visible(R.id.view_button_close_true_mini_2));
        JSBridge.closeNativeInterstitial();
        assertFalse(visible(0));
    }
}
