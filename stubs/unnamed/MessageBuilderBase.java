package unnamed;

// Stand-in for the ad library's internal message builder base: copy-on-write over a shared default message.
public abstract class MessageBuilderBase<M extends MessageBuilderBase.Copyable<M>, B extends MessageBuilderBase<M, B>> {
    public interface Copyable<M> {
        M copy();
    }

    private final M defaultInstance;
    protected M instance;

    protected MessageBuilderBase(M defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = defaultInstance;
    }

    // The first write swaps the shared default for a private copy; later writes reuse it.
    protected final void copyOnWrite() {
        if (instance == defaultInstance) {
            instance = defaultInstance.copy();
        }
    }
}
