package unnamed;

// Stand-in for the ad library's internal flag keys, each with the value it has until one is set.
public enum FlagKeys {
    ERROR_DETAILS_ENABLED(Boolean.FALSE);

    final Object defaultValue;

    FlagKeys(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
