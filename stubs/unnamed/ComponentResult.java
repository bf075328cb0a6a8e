package unnamed;

// Stand-in for the ad library's internal component result: what ResultFactory built it from.
public final class ComponentResult {
    public final Object context, clock, cache, versionInfo, params, listener;

    public ComponentResult(Object context, Object clock, Object cache, Object versionInfo, Object params,
            Object listener) {
        this.context = context;
        this.clock = clock;
        this.cache = cache;
        this.versionInfo = versionInfo;
        this.params = params;
        this.listener = listener;
    }
}
