package startup.core;

import android.app.Activity;
import android.content.Context;

/**
 * Start-up state of the main screen. MainActivity calls init before super.onCreate.
 */
public class StartupHelper {

    // The application context, held from the first start of the main screen on.
    public static Context appContext;

    public static void init(Activity activity) {
        appContext = activity.getApplicationContext();
    }
}
