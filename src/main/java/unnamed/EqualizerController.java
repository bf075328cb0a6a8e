package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import bass.eq.music.player.theme.R;

/**
 * Behind the save button: turns the equalizer on and saves the current curve as a named preset.
 */
public class EqualizerController {
    public Context context;
    public PresetRepository repository;
    public EqStateListener listener;

    public EqualizerController(Context context) {
        this.context = context;
    }

    public void attach(Context context, PresetRepository repository, EqStateListener listener) {
        this.context = context;
        this.repository = repository;
        this.listener = listener;
    }

    /** Turns the equalizer on, so the curve being saved is the one heard. */
    public void enable() {
        if (!EqPreferences.isEnabled()) {
            EqPreferences.setEnabled(true);
            listener.onEqualizerReady();
        }
    }

    /** Asks a name for the current band levels, stores them and reports the new preset. */
    public void applyCurrent() {
        final EditText input = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle(R.string.preset_name)
                .setView(input)
                .setPositiveButton(R.string.d_ok, (dialog, which) -> {
                    int[] levels = new int[5];
                    for (int i = 0; i < levels.length; i++) {
                        levels[i] = EqPreferences.getBandLevel(i);
                    }
                    int index = repository.add(input.getText().toString().trim(), levels);
                    // The listener's list is refreshed first, so the rebuilt tabs hold the new one.
                    listener.onPresetsChanged(repository.getPresets().size());
                    listener.onPresetAdded(index);
                })
                .setNegativeButton(R.string.d_cancel, null)
                .show();
    }
}
