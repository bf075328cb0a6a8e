package unnamed;

// Stand-in for the ad library's internal UTF-8 processor: validates and decodes byte ranges.
public abstract class Utf8Processor {
    public abstract int partialIsValidUtf8(int state, byte[] bytes, int index, int limit);

    public abstract String decodeUtf8(byte[] bytes, int index, int size);
}
