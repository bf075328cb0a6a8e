package unnamed;

// Stand-in for the ad library's internal ad config: one mediation entry of a response.
public final class AdConfig {
    public final String adapterName;

    public AdConfig(String adapterName) {
        this.adapterName = adapterName;
    }
}
