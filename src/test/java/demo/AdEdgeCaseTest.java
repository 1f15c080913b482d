/*
 * Drives each ad through JSBridge while the SDK classes' static next fields choose the answer to
 * the next load, then checks the overlay's views, the logged scripts and the toasts. Every case
 * goes through show, which idles the main looper after the call so the posted load answer arrives
 * before the asserts. idleFor moves the clock on for the delayed close buttons and the skip
 * countdown.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cszs.mlbbb.mi.R;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Close counts, the countdown and the error paths the ads rest on. The stand-in's answers are
 * chosen per case.
 */
public class AdEdgeCaseTest extends AdTestCase {
    /**
     * Index 1 must stay the full-screen entry, because adWithoutImageGivesAToast compares against
     * it.
     */
    private static final Runnable[] FEED_OVERLAYS = {JSBridge::showNativeBanner, JSBridge::showNativeFull,
            JSBridge::showNativeGameOver, JSBridge::showNativeInterstitial};

    /**
     * Idling after the call lets the load answer, which the SDK classes post to the main looper,
     * reach the ad before the caller asserts.
     */
    private void show(Runnable entry) {
        entry.run();
        idle();
    }

    @Test
    public void closeCountReachedShowsTheOtherCloseButton() {
        // The full-screen ad, which closes through its skip countdown instead, is not in this
        // list.
        Runnable[] withCloseCount = {JSBridge::showNativeBanner, JSBridge::showNativeGameOver,
                JSBridge::showNativeInterstitial};
        for (Runnable entry : withCloseCount) {
            // The counters are reset for each entry because setNativeConfig leaves them alone, and
            // the previous entry has advanced them.
            JSBridge.adCloseNum = 0;
            JSBridge.adIndex = 0;
            JSBridge.setNativeConfig("2,5", 500);
            // Trace with "2,5": the count in force is 2, so the first two shows offer the mini_2
            // close button and each click on it adds one to adCloseNum. On the third show the
            // count has been reached, so mini_3 appears instead and adIndex moves on to the 5.
            for (int closed = 1; closed <= 2; closed++) {
                show(entry);
                // 500 ms is the delay just set through setNativeConfig; only after it does the
                // close button become visible.
                idleFor(500);
                assertTrue(visible(R.id.view_button_close_true_mini_2));
                overlay().findViewById(R.id.view_button_close_true_mini_2).performClick();
                assertFalse(visible(0));
                assertEquals(closed, JSBridge.adCloseNum);
            }
            show(entry);
            idleFor(500);
            assertTrue(visible(R.id.view_button_close_true_mini_3));
            assertFalse(visible(R.id.view_button_close_true_mini_2));
            assertEquals(1, JSBridge.adIndex);
            assertEquals(5, JSBridge.getCloseNum());
        }
    }

    @Test
    public void fullScreenCountsDownAndClosesOnSkip() {
        // With count set to 3 by startApp, the label steps down once a second from 跳过3 to 跳过2 to
        // 跳过1. At zero it reads 跳过 and the overlay is hidden.
        show(JSBridge::showNativeFull);
        idleFor(1000);
        assertEquals("跳过2", text(R.id.view_ad_tiaoguo));
        idleFor(1000);
        assertEquals("跳过1", text(R.id.view_ad_tiaoguo));
        assertTrue(visible(0));
        idleFor(1000);
        assertEquals("跳过", text(R.id.view_ad_tiaoguo));
        assertFalse(visible(0));

        // Shown again, the overlay closes at once on a click on its background view, without
        // waiting for the countdown.
        show(JSBridge::showNativeFull);
        assertTrue(visible(0));
        overlay().findViewById(R.id.feed_native_ad_3_bg).performClick();
        assertFalse(visible(0));
    }

    @Test
    public void rewardedVideoSkipOrErrorGiveZeroAndLoadErrorAToast() {
        // Each next field covers one load only, so the first play is skipped and the second fails
        // to show. Both report '0' to the script.
        MMAdRewardVideo.nextSkipped = true;
        show(JSBridge::showVideo);
        MMAdRewardVideo.nextShowError = true;
        show(JSBridge::showVideo);
        assertEquals(Arrays.asList("videoAddCallback('0')", "videoAddCallback('0')"), scripts());

        // The load error gives the toast, and both it and the empty answer also report '0', so
        // four scripts are logged in all.
        MMAdRewardVideo.nextLoadError = new MMAdError(-1);
        show(JSBridge::showVideo);
        assertEquals("视频加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        MMAdRewardVideo.nextNoAd = true;
        show(JSBridge::showVideo);
        assertEquals(Arrays.asList("videoAddCallback('0')", "videoAddCallback('0')",
                "videoAddCallback('0')", "videoAddCallback('0')"), scripts());
    }

    @Test
    public void interstitialWithoutAdShowsNothing() {
        // After both an empty answer and a load error, the shown log line must stay absent.
        MMAdFullScreenInterstitial.nextNoAd = true;
        show(JSBridge::showInterstitialVideo);
        MMAdFullScreenInterstitial.nextLoadError = new MMAdError(-1);
        show(JSBridge::showInterstitialVideo);
        assertFalse(logged("InterstitialAD", "广告-插屏广告-onAdShown"));
    }

    @Test
    public void loadErrorEmptyAnswerOrAdClickHideTheOverlay() {
        // Each failing load follows a normal show of the same entry; the last overlay added must
        // then be hidden.
        for (Runnable entry : FEED_OVERLAYS) {
            show(entry);
            MMAdFeed.nextLoadError = new MMAdError(-1);
            show(entry);
            assertFalse(visible(0));

            show(entry);
            MMAdFeed.nextNoAd = true;
            show(entry);
            assertFalse(visible(0));

            show(entry);
            assertTrue(visible(0));
            // A click on the overlay's root view counts as an ad click and hides it.
            overlay().performClick();
            assertFalse(visible(0));
        }
    }

    @Test
    public void adWithoutImageGivesAToast() {
        for (Runnable entry : FEED_OVERLAYS) {
            // Counting toasts before each show proves that each entry adds exactly one, not just
            // that a toast from an earlier entry exists.
            int toasts = ShadowToast.shownToastCount();
            // The next ad comes with an empty image list.
            MMAdFeed.nextWithoutImage = true;
            show(entry);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("图片url为空", ShadowToast.getTextOfLatestToast());
            // Only the full-screen ad closes for want of an image.
            assertEquals(entry != FEED_OVERLAYS[1], visible(0));
        }
    }

    @Test
    public void adWithoutCTATextKeepsTheLayoutLabel() {
        // An empty CTA text leaves the layout's own label, 查看详情, in place of 立即下载. The flag is set
        // again before the second show because each load clears it.
        MMAdFeed.nextWithoutCTAText = true;
        show(JSBridge::showNativeBanner);
        assertEquals("查看详情", text(R.id.view_ad_cta_2));
        MMAdFeed.nextWithoutCTAText = true;
        show(JSBridge::showNativeFull);
        assertEquals("查看详情", text(R.id.view_ad_cta_2));
    }
}
