package unnamed;

import android.os.IInterface;

// Stand-in for the ad library's internal remote (bidding) adapter interface.
public interface RemoteAdapter extends IInterface {
}
