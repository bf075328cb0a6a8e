package unnamed;

// Stand-in for the ad library's internal provider interface.
public interface ObjectProvider {
    Object get();
}
