package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Stand-in for the ad library's internal flag store: a value set per key, else the key's default.
public final class FlagRegistry {
    private static final FlagRegistry INSTANCE = new FlagRegistry();

    private final Map<FlagKeys, Object> values = new ConcurrentHashMap<>();

    public static FlagRegistry getInstance() {
        return INSTANCE;
    }

    public Object getValue(FlagKeys key) {
        return values.getOrDefault(key, key.defaultValue);
    }

    public void setValue(FlagKeys key, Object value) {
        values.put(key, value);
    }
}
