/*
 * Checks that DelegateProvider wraps its source's service anew on each get(): two calls return
 * different AdServiceWrapper objects, and both hold the same service.
 */
package unnamed;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class DelegateProviderTest {
    @Test
    public void eachGetWrapsTheSourcesServiceAnew() {
        AdService service = new AdService() {
        };
        DelegateProvider provider = new DelegateProvider(() -> service);
        AdServiceWrapper first = (AdServiceWrapper) provider.get();
        AdServiceWrapper second = (AdServiceWrapper) provider.get();
        assertNotSame(first, second);
        assertSame(service, first.service);
        assertSame(service, second.service);
    }
}
