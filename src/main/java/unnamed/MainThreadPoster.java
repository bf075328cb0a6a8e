package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * Runs a task later on the main thread.
 */
public class MainThreadPoster {
    public static void post(Context context, Runnable task) {
        new Handler(context.getMainLooper()).post(task);
    }
}
