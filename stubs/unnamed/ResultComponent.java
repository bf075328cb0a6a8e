package unnamed;

// Stand-in for the ad library's internal component interface that hands out its result.
public interface ResultComponent {
    ComponentResult getResult();
}
