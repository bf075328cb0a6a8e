package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// Stand-in for the ad library's internal service locator: device info and the clock.
public final class AdServices {
    public static DeviceInfo getDeviceInfo() {
        return new DeviceInfo();
    }

    public static Clock getClock() {
        return new Clock();
    }

    public static final class DeviceInfo {
        // The active network's ConnectivityManager type, or -1 when there is none.
        public int getNetworkType(Context context) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info == null ? -1 : info.getType();
        }
    }

    public static final class Clock {
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    }
}
