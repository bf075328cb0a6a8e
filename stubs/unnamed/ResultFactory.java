package unnamed;

// Stand-in for the ad library's internal factory of a component's result.
public final class ResultFactory implements ValueProvider {
    private final ValueProvider context, clock, cache, versionInfo, params, listener;

    public ResultFactory(ValueProvider context, ValueProvider clock, ValueProvider cache, ValueProvider versionInfo,
            ValueProvider params, ValueProvider listener) {
        this.context = context;
        this.clock = clock;
        this.cache = cache;
        this.versionInfo = versionInfo;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Object get() {
        return new ComponentResult(context.get(), clock.get(), cache.get(), versionInfo.get(), params.get(),
                listener.get());
    }
}
