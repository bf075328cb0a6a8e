package unnamed;

import android.app.Application;
import android.preference.PreferenceManager;

import wdtc.com.app.equalizer.fragment.BaseEqFragment;

// Loads the saved settings that screens read from static flags.
public class ConfigInitializer {
    public static void init(Application app) {
        // A missing preference counts as enabled, as in MainActivity's switch.
        BaseEqFragment.vibrateEnabled = PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean("vibrate", true);
    }
}
