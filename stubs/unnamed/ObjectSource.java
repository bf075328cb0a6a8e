package unnamed;

// Stand-in for the ad library's internal source of an object, asked on each use.
public interface ObjectSource {
    Object provide();
}
