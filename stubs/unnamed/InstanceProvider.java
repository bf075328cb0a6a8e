package unnamed;

// Stand-in for the ad library's internal provider of one fixed instance.
public final class InstanceProvider {
    public static ValueProvider of(Object instance) {
        return () -> instance;
    }
}
