package unnamed;

// Stand-in for the ad library's internal factory of a component's cache, built on the context.
public final class CacheFactory implements ValueProvider {
    private final ValueProvider context;

    public CacheFactory(ValueProvider context) {
        this.context = context;
    }

    @Override
    public Object get() {
        return new Cache(context.get());
    }

    public static final class Cache {
        public final Object context;

        Cache(Object context) {
            this.context = context;
        }
    }
}
