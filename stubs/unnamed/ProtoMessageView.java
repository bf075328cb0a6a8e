package unnamed;

// Stand-in for the ad library's internal read view of a proto message (marker only here).
public interface ProtoMessageView {
}
