package unnamed;

import com.google.android.gms.internal.ads.zzgwv;

// Stand-in for the ad library's internal proto message with a payload and a header.
public final class ProtoMessage implements MessageBuilderBase.Copyable<ProtoMessage> {
    private static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage(zzgwv.EMPTY, zzgwv.EMPTY);

    private zzgwv payload;
    private zzgwv header;

    private ProtoMessage(zzgwv payload, zzgwv header) {
        this.payload = payload;
        this.header = header;
    }

    public static ProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static void writePayload(ProtoMessage message, zzgwv value) {
        message.payload = value;
    }

    static void writeHeader(ProtoMessage message, zzgwv value) {
        message.header = value;
    }

    public zzgwv getPayload() {
        return payload;
    }

    public zzgwv getHeader() {
        return header;
    }

    @Override
    public ProtoMessage copy() {
        return new ProtoMessage(payload, header);
    }
}
