package unnamed;

import android.os.Handler;
import android.os.Looper;

// Stand-in for the ad library's internal handler module: Handlers on the main looper.
public final class HandlerModule {
    public static ValueProvider handlerProvider() {
        return () -> new Handler(Looper.getMainLooper());
    }
}
