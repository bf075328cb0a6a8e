package unnamed;

// Stand-in for the ad library's internal per-component parameters (none are read here).
public final class ComponentParams {
}
