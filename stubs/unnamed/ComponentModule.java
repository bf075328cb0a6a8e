package unnamed;

// Stand-in for the ad library's internal per-component module (none of it is used here).
public final class ComponentModule {
}
