/*
 * Forwards each game-script request to one of the ad singletons and holds the static state the ad
 * overlays share. Each show or close method wraps its singleton call in a Runnable handed to
 * mMainActivity.runOnUiThread, so the view work runs on the activity's UI thread. Close-button
 * settings come in through setNativeConfig and are read back through getCloseNum, which picks the
 * entry at adIndex. The rewarded-video result goes back to the script as a script string handed to
 * ConchJNI.RunJS.
 */
package demo;

import android.app.Activity;

import demo.miSDK.InterstitialAD;
import demo.miSDK.NativeBannerAD;
import demo.miSDK.NativeFullAD;
import demo.miSDK.NativeGameOverAD;
import demo.miSDK.NativeInterstitialAD;
import demo.miSDK.VideoAD;

import layaair.game.browser.ConchJNI;

/**
 * Bridge between the game script and the ad classes. The engine lets the script call only static
 * methods of this class, from the engine's own thread, so each entry method runs its ad on the UI
 * thread.
 */
public class JSBridge {
    /**
     * Set by MainActivity.onCreate. Every show and close method dereferences it, so calling one
     * before the activity exists throws a NullPointerException.
     */
    public static Activity mMainActivity;
    // 关闭次数配置，逗号分隔，如 "3,5"；为空时只显示普通关闭按钮
    public static String zs_native_close_num = "";
    // 关闭按钮延迟显示的毫秒数
    public static int zs_jump_time = 1000;
    // 手动关闭的次数
    public static int adCloseNum = 0;
    // 当前使用 zs_native_close_num 中的第几个数
    public static int adIndex = 0;

    /**
     * The close count in force: the number at position adIndex of zs_native_close_num, or 0 when
     * there is none.
     */
    public static int getCloseNum() {
        if (zs_native_close_num == null) return 0;
        // String.split drops trailing empty entries, so "3,5," still yields two numbers. An empty
        // setting yields one empty entry, which fails to parse below and gives 0.
        String[] nums = zs_native_close_num.split(",");
        // Past the last number the result is 0; for example, "2,5" with adIndex 2 gives 0.
        if (adIndex < 0 || adIndex >= nums.length) return 0;
        try {
            // Example: "2, 5" with adIndex 1 picks " 5", which is trimmed and parsed to 5, while a
            // non-numeric entry such as "x" falls to the catch and gives 0.
            return Integer.parseInt(nums[adIndex].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Hands the rewarded video's result to the game script: "1" rewarded, "0" skipped or failed.
     */
    public static void videoAddCallback(String value) {
        // The value goes between single quotes unchanged, so "1" becomes the script
        // videoAddCallback('1').
        ConchJNI.RunJS("videoAddCallback('" + value + "')");
    }

    // 以下由游戏脚本调用

    public static void setNativeConfig(String closeNum, int jumpTime) {
        // Only stores the values: parsing waits for getCloseNum, so a malformed setting shows up
        // there as 0. adIndex and adCloseNum are not reset here.
        zs_native_close_num = closeNum;
        zs_jump_time = jumpTime;
    }

    public static void showVideo() {
        // runOnUiThread runs the Runnable at once when already on the UI thread and otherwise
        // posts it, so the ad may be shown after this method returns; the same holds for each
        // entry below.
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VideoAD.getInstance().showVideo();
            }
        });
    }

    public static void showInterstitialVideo() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAD.getInstance().showInterstitialVideo();
            }
        });
    }

    public static void showNativeBanner() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeBannerAD.getInstance().showNative();
            }
        });
    }

    public static void closeNativeBanner() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeBannerAD.getInstance().closeNative(false);
            }
        });
    }

    public static void showNativeFull() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeFullAD.getInstance().showNative();
            }
        });
    }

    public static void closeNativeFull() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeFullAD.getInstance().closeNative();
            }
        });
    }

    public static void showNativeGameOver() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeGameOverAD.getInstance().showNative();
            }
        });
    }

    public static void closeNativeGameOver() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeGameOverAD.getInstance().closeNative();
            }
        });
    }

    public static void showNativeInterstitial() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeInterstitialAD.getInstance().showNative();
            }
        });
    }

    public static void closeNativeInterstitial() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeInterstitialAD.getInstance().closeNative();
            }
        });
    }
}
