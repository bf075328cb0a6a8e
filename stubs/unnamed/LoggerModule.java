package unnamed;

import java.util.logging.Logger;

// Stand-in for the ad library's internal logger module.
public final class LoggerModule {
    public static ValueProvider loggerProvider() {
        return () -> Logger.getLogger("Ads");
    }
}
