package unnamed;

// Stand-in for the ad library's internal factory of a component's listener.
public final class ListenerFactory implements ValueProvider {
    private final ValueProvider cache, handler, worker;

    public ListenerFactory(ValueProvider cache, ValueProvider handler, ValueProvider worker) {
        this.cache = cache;
        this.handler = handler;
        this.worker = worker;
    }

    @Override
    public Object get() {
        return new Listener(cache.get(), handler.get(), worker.get());
    }

    public static final class Listener {
        public final Object cache, handler, worker;

        Listener(Object cache, Object handler, Object worker) {
            this.cache = cache;
            this.handler = handler;
            this.worker = worker;
        }
    }
}
