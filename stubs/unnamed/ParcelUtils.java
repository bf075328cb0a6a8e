package unnamed;

import android.os.Parcel;

// Stand-in for the ad library's internal parcel helpers: a boolean travels as an int.
final class ParcelUtils {
    static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
