package unnamed;

import android.app.Activity;

/**
 * Keeps the activity the main screen attached, and hears that activity's permission answers.
 */
public class ActivityHelper {

    public static Activity attached;

    public static void attach(Activity activity) {
        attached = activity;
    }

    public static void handlePermissionResult(Activity activity, int requestCode, int[] grantResults) {
        // This helper asks for no permission of its own. Answers to PermissionTool's requests are
        // delivered by PermissionResultHandler, so none is handed on a second time here.
    }
}
