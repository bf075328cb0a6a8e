/*
 * Each get call takes a fresh object from the source, casts it to AdService and wraps it in a new
 * AdServiceWrapper.
 */
package unnamed;

public final class DelegateProvider implements ObjectProvider {

    public final ObjectSource source;

    public DelegateProvider(ObjectSource source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        AdService service = (AdService) this.source.provide();
        return new AdServiceWrapper(service);
    }
}
