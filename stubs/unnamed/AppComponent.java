package unnamed;

// Stand-in for the ad library's internal app-wide component: the providers it lends to sub-components.
public final class AppComponent {
    private final ValueProvider context, executor, scheduler, versionInfo, clock;

    public AppComponent(ValueProvider context, ValueProvider executor, ValueProvider scheduler,
            ValueProvider versionInfo, ValueProvider clock) {
        this.context = context;
        this.executor = executor;
        this.scheduler = scheduler;
        this.versionInfo = versionInfo;
        this.clock = clock;
    }

    public static ValueProvider contextProvider(AppComponent app) {
        return app.context;
    }

    public static ValueProvider executorProvider(AppComponent app) {
        return app.executor;
    }

    public static ValueProvider schedulerProvider(AppComponent app) {
        return app.scheduler;
    }

    public static ValueProvider versionInfoProvider(AppComponent app) {
        return app.versionInfo;
    }

    public static ValueProvider clockProvider(AppComponent app) {
        return app.clock;
    }
}
