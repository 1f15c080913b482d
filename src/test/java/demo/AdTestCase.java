/*
 * Before each test, resets the static state the ads share and launches MainActivity from the
 * package's launch intent. It also gives subclasses helpers that drive the main looper and read
 * back results. overlay, visible and text all look at the last child of the activity's content
 * view, so they see only the most recently added overlay. scripts and logged read Robolectric's
 * captured log, where ConchJNI writes each script under its own tag.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import demo.miSDK.InterstitialAD;
import demo.miSDK.NativeBannerAD;
import demo.miSDK.NativeFullAD;
import demo.miSDK.NativeGameOverAD;
import demo.miSDK.NativeInterstitialAD;
import demo.miSDK.VideoAD;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does; the tests then call JSBridge as the game script does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestCase {
    protected Intent launch;
    protected Activity activity;

    @Before
    public void startApp() throws Exception {
        // The ad singletons outlive one test's activity: start each test with new ones.
        for (Class<?> ad : new Class<?>[] {VideoAD.class, InterstitialAD.class, NativeBannerAD.class,
                NativeFullAD.class, NativeGameOverAD.class, NativeInterstitialAD.class}) {
            setStatic(ad, "_instance", null);
        }
        // count is a static field of NativeFullAD, so it is put back to 3 each time; the
        // skip-label tests expect 跳过3 at the start.
        setStatic(NativeFullAD.class, "count", 3);
        // The empty close setting makes getCloseNum give 0, and 1000 ms is the close-button delay
        // the tests wait for. The two counters are reset separately because setNativeConfig leaves
        // them alone.
        JSBridge.setNativeConfig("", 1000);
        JSBridge.adCloseNum = 0;
        JSBridge.adIndex = 0;
        launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cszs.mlbbb.mi");
        // setup() takes the activity through create, start and resume, so onCreate has set
        // JSBridge.mMainActivity before any test calls an entry.
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * Reflection reaches the private static fields; Field.set with a null object writes a static
     * field.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static void idle() {
        // Runs every task due now on the main looper, such as the posted load answers, without
        // moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Moves the paused main-looper clock forward and runs the tasks that come due, which
        // reaches the delayed close buttons and the countdown steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The overlay added last to the activity. */
    protected View overlay() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // With no overlay added, index -1 makes getChildAt return null, and the helpers below then
        // throw a NullPointerException.
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** Whether the view with this id in the last overlay is visible; id 0: the overlay itself. */
    protected boolean visible(int id) {
        View view = id == 0 ? overlay() : overlay().findViewById(id);
        return view.getVisibility() == View.VISIBLE;
    }

    protected String text(int id) {
        return ((TextView) overlay().findViewById(id)).getText().toString();
    }

    /** The scripts handed to the engine. */
    protected static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ConchJNI")) scripts.add(item.msg);
        return scripts;
    }

    protected static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only INFO entries whose message matches exactly count.
            if (item.type == Log.INFO && item.msg.equals(msg)) return true;
        }
        return false;
    }
}
