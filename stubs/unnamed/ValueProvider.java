package unnamed;

// Stand-in for the ad library's internal provider of one value.
public interface ValueProvider {
    Object get();
}
