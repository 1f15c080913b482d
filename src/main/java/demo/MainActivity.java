package demo;

import android.app.Activity;
import android.os.Bundle;

/**
 * The app's start. The game engine that fills the screen is not part of this project; the activity
 * only makes itself known to the ad classes, which lay their overlays over it.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSBridge.mMainActivity = this;
    }
}
