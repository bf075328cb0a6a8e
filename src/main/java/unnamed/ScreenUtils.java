/*
 * Records the display width in pixels; it stays 0 until init runs.
 */
package unnamed;

import android.app.Activity;

public class ScreenUtils {
    public static int screenWidth;

    public static void init(Activity activity) {
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }
}
