package unnamed;

// Stand-in for the ad library's internal wrapper around an AdService.
public final class AdServiceWrapper {
    public final AdService service;

    public AdServiceWrapper(AdService service) {
        this.service = service;
    }
}
