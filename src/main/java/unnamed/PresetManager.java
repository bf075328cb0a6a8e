/*
 * Lets the user rename or delete their own presets. setup, then prepare, must run before show:
 * prepare snapshots the user presets and the count of fixed ones, show lists the names, and a
 * tapped row is turned back into a getPresets index for edit. edit changes the repository and then
 * calls the listener with 1 or 0.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import java.util.List;

import bass.eq.music.player.theme.R;

/**
 * Behind the edit icon: lists the user's presets; one can be renamed (reported as
 * onPresetsChanged(1)) or deleted (onPresetsChanged(0)).
 */
public class PresetManager {
    public Activity activity;
    public PresetRepository repository;
    public EqStateListener listener;
    public List<EqPreset> userPresets;
    /**
     * With ten fixed presets this is 10, so dialog row 0 maps to getPresets index 10.
     */
    public int firstUserIndex;

    public PresetManager(Activity activity) {
        this.activity = activity;
    }

    public void setup(Activity activity, PresetRepository repository, EqStateListener listener) {
        this.activity = activity;
        this.repository = repository;
        this.listener = listener;
    }

    /** Reads the user's presets; their indices in getPresets start after the fixed ones. */
    public void prepare() {
        firstUserIndex = repository.fixedPresets().size();
        userPresets = repository.userPresets();
    }

    public void show() {
        // userPresets is null until prepare runs, which makes this throw.
        final String[] names = new String[userPresets.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = userPresets.get(i).getName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.preset_edit)
                .setItems(names, (dialog, which) -> edit(firstUserIndex + which, names[which]))
                .setNegativeButton(R.string.d_cancel, null)
                .show();
    }

    public void edit(final int index, String name) {
        final EditText input = new EditText(activity);
        input.setText(name);
        new AlertDialog.Builder(activity)
                .setTitle(name)
                .setView(input)
                .setPositiveButton(R.string.preset_rename, (dialog, which) -> {
                    // The name is trimmed; an empty result is stored as it is.
                    repository.rename(index, input.getText().toString().trim());
                    listener.onPresetsChanged(1);
                })
                .setNeutralButton(R.string.preset_delete, (dialog, which) -> {
                    repository.delete(index);
                    listener.onPresetsChanged(0);
                })
                .setNegativeButton(R.string.d_cancel, null)
                .show();
    }
}
