package unnamed;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceComponentTest {
    @Test
    public void getResultReturnsTheOneResultTheProvidersBuild() {
        Object context = new Object();
        AppComponent app = new AppComponent(InstanceProvider.of(context), InstanceProvider.of("executor"),
                InstanceProvider.of("scheduler"), InstanceProvider.of("1.0"), InstanceProvider.of("clock"));
        ComponentParams params = new ComponentParams();
        ServiceComponent component = new ServiceComponent(app, params, new ComponentModule());
        ComponentResult result = component.getResult();
        assertSame(result, component.getResult());
        assertSame(params, result.params);
        ListenerFactory.Listener listener = (ListenerFactory.Listener) result.listener;
        WorkerFactory.Worker worker = (WorkerFactory.Worker) listener.worker;
        // One cache, built on the app's context, is shared by the result, listener and worker.
        assertSame(context, ((CacheFactory.Cache) result.cache).context);
        assertSame(result.cache, listener.cache);
        assertSame(result.cache, worker.cache);
        // The worker, built before the result existed, reaches it through the wired provider.
        assertSame(result, worker.result.get());
    }
}
