package unnamed;

/**
 * Told about changes to the presets and the equalizer. Only onPresetsChanged must be written; the
 * other two do nothing unless overridden.
 */
public interface EqStateListener {
    // The presets list changed: PresetManager reports 1 after a rename and 0 after a delete.
    void onPresetsChanged(int code);

    // EqualizerController turned the equalizer on.
    default void onEqualizerReady() {
    }

    // A preset was saved at this index.
    default void onPresetAdded(int index) {
    }
}
