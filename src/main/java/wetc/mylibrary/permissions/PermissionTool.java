package wetc.mylibrary.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for one run-time permission at a time. The request waits here until the activity's
 * onRequestPermissionsResult hands the answer on (through unnamed.PermissionResultHandler).
 */
public class PermissionTool {

    public interface Callback {
        void onGranted();

        void onDenied();

        void onPermanentlyDenied();
    }

    // FragmentActivity accepts only request codes in the lower 16 bits.
    public static final int REQUEST_CODE = 0x5045;

    public static Activity activity;
    public static String permission;
    public static Callback callback;

    public static void init(Activity activity) {
        // A new screen starts with no request pending; one left by an earlier screen is dropped.
        PermissionTool.activity = activity;
        permission = null;
        callback = null;
    }

    /**
     * Already granted: onGranted at once. Otherwise the system is asked, and when explain is true
     * and the user refused before, messageRes is shown first to say why it is needed.
     */
    public static void requestPermission(Activity activity, String permission, boolean explain, int messageRes, Callback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
            return;
        }
        if (explain && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            Toast.makeText(activity, messageRes, Toast.LENGTH_LONG).show();
        }
        PermissionTool.activity = activity;
        PermissionTool.permission = permission;
        PermissionTool.callback = callback;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
    }

    /**
     * Gives the pending request its answer once and forgets it. Returns false when the result
     * belongs to no pending request. A refusal the system may still ask about again is onDenied;
     * one with "don't ask again" (no rationale any more) is onPermanentlyDenied.
     */
    public static boolean onResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return false;
        }
        Callback answered = callback;
        callback = null;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            answered.onGranted();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            answered.onDenied();
        } else {
            answered.onPermanentlyDenied();
        }
        return true;
    }
}
