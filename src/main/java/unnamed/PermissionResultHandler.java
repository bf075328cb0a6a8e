package unnamed;

import android.app.Application;

import wetc.mylibrary.permissions.PermissionTool;

/**
 * The app-wide end of run-time permission answers: an activity forwards its
 * onRequestPermissionsResult here, and the answer goes to PermissionTool's pending request.
 */
public class PermissionResultHandler {

    public static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionTool forgets the request as it answers it, so its callback hears each answer once.
        PermissionTool.onResult(requestCode, grantResults);
    }
}
