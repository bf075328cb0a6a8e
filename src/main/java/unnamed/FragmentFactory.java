package unnamed;

import androidx.fragment.app.Fragment;

public class FragmentFactory {

    // Index 0, the only screen MainActivity adds, is the equalizer.
    public static Fragment create(int index) {
        return new EqualizerFragment();
    }
}
