package unnamed;

// Stand-in for the ad library's internal memoizing provider: asks its source once, then keeps the value.
public final class CachingProvider implements ValueProvider {
    private ValueProvider source;
    private Object value;

    private CachingProvider(ValueProvider source) {
        this.source = source;
    }

    public static ValueProvider cached(ValueProvider source) {
        return new CachingProvider(source);
    }

    @Override
    public synchronized Object get() {
        if (source != null) {
            value = source.get();
            source = null;
        }
        return value;
    }
}
