package unnamed;

// Stand-in for the ad library's internal factory of a component's worker.
public final class WorkerFactory implements ValueProvider {
    private final ValueProvider context, cache, handler, logger, executor, scheduler, result, versionInfo;

    public WorkerFactory(ValueProvider context, ValueProvider cache, ValueProvider handler, ValueProvider logger,
            ValueProvider executor, ValueProvider scheduler, ValueProvider result, ValueProvider versionInfo) {
        this.context = context;
        this.cache = cache;
        this.handler = handler;
        this.logger = logger;
        this.executor = executor;
        this.scheduler = scheduler;
        this.result = result;
        this.versionInfo = versionInfo;
    }

    // The result is built from the worker, so the worker keeps its provider and asks it later.
    @Override
    public Object get() {
        return new Worker(context.get(), cache.get(), handler.get(), logger.get(), executor.get(),
                scheduler.get(), result, versionInfo.get());
    }

    public static final class Worker {
        public final Object context, cache, handler, logger, executor, scheduler, versionInfo;
        public final ValueProvider result;

        Worker(Object context, Object cache, Object handler, Object logger, Object executor, Object scheduler,
                ValueProvider result, Object versionInfo) {
            this.context = context;
            this.cache = cache;
            this.handler = handler;
            this.logger = logger;
            this.executor = executor;
            this.scheduler = scheduler;
            this.result = result;
            this.versionInfo = versionInfo;
        }
    }
}
