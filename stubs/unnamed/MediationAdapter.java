package unnamed;

import android.os.IInterface;

// Stand-in for the ad library's internal mediation adapter interface.
public interface MediationAdapter extends IInterface {
}
