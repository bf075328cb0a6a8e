package unnamed;

import android.app.Activity;
import android.content.Intent;

import wdtc.com.app.equalizer.activity.VolumeActivity;

public class ActivityLauncher {

    // Opens the volume screen for a mode (0-5); the result comes back under requestCode.
    public static void launch(Activity activity, int mode, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VolumeActivity.class).putExtra("volume_mode", mode), requestCode);
    }
}
