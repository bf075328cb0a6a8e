/*
 * Builds a ProtoMessage starting from its default instance. It sets the payload and header through
 * ProtoMessage's static writers and returns itself for chaining.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgwv;

public final class ProtoMessageBuilder extends MessageBuilderBase<ProtoMessage, ProtoMessageBuilder> implements ProtoMessageView {
    public ProtoMessageBuilder() {
        super(ProtoMessage.getDefaultInstance());
    }

    /**
     * The marker argument is ignored; this behaves like the no-argument constructor.
     */
    public ProtoMessageBuilder(ConstructorMarker marker) {
        super(ProtoMessage.getDefaultInstance());
    }

    public final ProtoMessageBuilder setPayload(zzgwv value) {
        copyOnWrite();
        ProtoMessage.writePayload(this.instance, value);
        return this;
    }

    public final ProtoMessageBuilder setHeader(zzgwv value) {
        copyOnWrite();
        ProtoMessage.writeHeader(this.instance, value);
        return this;
    }
}
