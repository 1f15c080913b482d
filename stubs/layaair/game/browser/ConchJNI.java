// Stand-in for the game engine's script bridge, which is not part of this project. It only logs
// the script it is handed, where the engine would run it in the game's script context.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
