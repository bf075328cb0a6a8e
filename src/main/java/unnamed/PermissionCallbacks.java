package unnamed;

import android.util.Log;

import wetc.mylibrary.permissions.PermissionTool;

/**
 * Default bodies of PermissionTool.Callback's refusal paths: the app goes on without what the
 * permission gives (for RECORD_AUDIO, the visualizer data).
 */
public class PermissionCallbacks {

    public static final String TAG = "PermissionTool";

    public static void onDenied(PermissionTool.Callback callback) {
        Log.i(TAG, "permission denied");
    }

    public static void onPermanentlyDenied(PermissionTool.Callback callback) {
        Log.i(TAG, "permission permanently denied");
    }
}
