/*
 * Wires the providers that produce this component's ComponentResult from the given params and from
 * the app component's context, clock, executors and version info. The worker needs the result
 * provider, the listener needs the worker, and the result factory needs the listener. The result
 * provider therefore starts as an empty DelegatingProvider and gets its delegate only after the
 * other two exist. getResult asks that provider for a value on each call.
 */
package unnamed;

public final class ServiceComponent implements ResultComponent {

    public final ServiceComponent self = this;

    public final AppComponent appComponent;

    public final ValueProvider cacheProvider;

    public final ValueProvider paramsProvider;

    public final ValueProvider resultProvider;

    public final ValueProvider workerProvider;

    public final ValueProvider listenerProvider;

    public ServiceComponent(AppComponent appComponent, ComponentParams params, ComponentModule module) {
        this.appComponent = appComponent;
        // One cache provider is shared by the worker, the listener and the result factory.
        this.cacheProvider = CachingProvider.cached(new CacheFactory(AppComponent.contextProvider(appComponent)));
        this.paramsProvider = InstanceProvider.of(params);
        this.resultProvider = new DelegatingProvider();
        this.workerProvider = new WorkerFactory(AppComponent.contextProvider(appComponent), this.cacheProvider,
                HandlerModule.handlerProvider(), LoggerModule.loggerProvider(),
                AppComponent.executorProvider(appComponent), AppComponent.schedulerProvider(appComponent),
                this.resultProvider, AppComponent.versionInfoProvider(appComponent));
        this.listenerProvider = new ListenerFactory(this.cacheProvider, HandlerModule.handlerProvider(), this.workerProvider);
        // The result provider is created first and wired afterwards, as the worker depends on it.
        DelegatingProvider.setDelegate(this.resultProvider, CachingProvider.cached(new ResultFactory(
                AppComponent.contextProvider(appComponent), AppComponent.clockProvider(appComponent),
                this.cacheProvider, AppComponent.versionInfoProvider(appComponent), this.paramsProvider,
                this.listenerProvider)));
    }

    @Override
    public final ComponentResult getResult() {
        return (ComponentResult) this.resultProvider.get();
    }

}
