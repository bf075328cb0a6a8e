package unnamed;

// Stand-in for the ad library's internal forward provider: made empty, wired once, then forwards get().
public final class DelegatingProvider implements ValueProvider {
    private ValueProvider delegate;

    public static void setDelegate(ValueProvider target, ValueProvider delegate) {
        DelegatingProvider forward = (DelegatingProvider) target;
        if (forward.delegate != null) {
            throw new IllegalStateException("delegate already set");
        }
        forward.delegate = delegate;
    }

    @Override
    public Object get() {
        return delegate.get();
    }
}
