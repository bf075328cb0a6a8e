package unnamed;

// Stand-in for the ad library's internal ad service interface.
public interface AdService {
}
