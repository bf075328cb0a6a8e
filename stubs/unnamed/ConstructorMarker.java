package unnamed;

// Stand-in for the ad library's internal constructor marker: tells constructors apart, holds nothing.
public final class ConstructorMarker {
}
